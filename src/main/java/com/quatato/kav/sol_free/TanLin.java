/*
 * Animates the children of a LinearLayout in when it is first laid out and out again on request,
 * then reports each finished phase to a Handler. The constructor reads the entry and exit styles
 * (none, fade, cascade, slide, expand, random) and the stagger delay from XML attributes.
 * layoutState links the phases: onLayout runs the entry only from state 0, startExitAnimation runs
 * only from state 1, and the shared animationListener advances the state and posts 10998 after an
 * entry or 10999 after an exit. Callers set the handler, interpolators and active flag before
 * starting the exit.
 */
package com.quatato.kav.sol_free;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.Random;

/**
 * Implements animations when laying out the starter screen
 */
public class TanLin extends LinearLayout {
    /**
     * Used by slide, cascade and expand entries; fade uses neither interpolator. When null, each
     * animation keeps its default.
     */
    public Interpolator appearInterpolator = null;
    public Interpolator disappearInterpolator = null;
    int layoutState = 0; // 0 = not laid out yet, 1 = visible, 2 = animating into invisibility, 3 = not visible
    /**
     * May be null, in which case phase-end messages are simply not sent.
     */
    Handler activityHandler;
	/**
	 * Cleared in the layout editor. When false, both phases skip animating and go straight to
	 * their end state and message.
	 */
	private boolean animationsActive = true;
	/**
	 * Style codes: 0 none, 1 fade, 2 cascade, 3 slide, 4 expand, 20 one of 1 to 4 picked at random
	 * each time the phase starts.
	 */
	private int entryAnimation = 0;
	private int exitAnimation = 0;
	/**
	 * Milliseconds per child index added to each start offset; the staggerDelay attribute can
	 * override it.
	 */
	private int staggerDelay = 100;
	 /**
	  * Attached only to the child whose animation ends last, so it fires once per phase. State 2
	  * means an exit just ended; any other state is treated as the end of the entry.
	  */
	 Animation.AnimationListener animationListener = new Animation.AnimationListener() 
	 {
		 public void onAnimationEnd(Animation animation1) 
		 {
			 if (layoutState == 2) {
				 layoutState = 3;
				 if (activityHandler != null){
					 activityHandler.sendMessage(activityHandler.obtainMessage(10999));
				 }
			 } else {
				 layoutState = 1;
				 // The entry is over, so the children that it disabled take clicks again.
				 for (int i = 0; i < getChildCount(); i++) getChildAt(i).setEnabled(true);
				 if (activityHandler != null){
					 activityHandler.sendMessage(activityHandler.obtainMessage(10998));
				 }
			 }
		 }
		 public void onAnimationRepeat(Animation animation1) {};
		 public void onAnimationStart(Animation animation1) {}
	 };
	public TanLin(Context context, AttributeSet attrs) 
	{
	    super(context, attrs);
	    layoutState = 0;
		if(isInEditMode()){animationsActive = false;}
		// Unrecognized style names leave the code at 0. The TypedArray is released with recycle
		// once all attributes are read.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TanKav_AnimatedLayout);
		String s = a.getString(R.styleable.TanKav_AnimatedLayout_entryAnimation);
		if (s != null) {
			if (s.contentEquals("none")) {
				entryAnimation = 0;
			} else if (s.contentEquals("fade")) {
				entryAnimation = 1;
			} else if (s.contentEquals("cascade")) {
				entryAnimation = 2;
			} else if (s.contentEquals("slide")) {
				entryAnimation = 3;
			} else if (s.contentEquals("expand")) {
				entryAnimation = 4;
			} else if (s.contentEquals("random")) {
				entryAnimation = 20;
			}
			
			// The exit attribute is read only when an entry attribute is present. Otherwise, or
			// when it is missing, exitAnimation stays 0.
			s = a.getString(R.styleable.TanKav_AnimatedLayout_exitAnimation);
			if (s == null || s.contentEquals("none")) {
				exitAnimation = 0;
			} else if (s.contentEquals("fade")) {
				exitAnimation = 1;
			} else if (s.contentEquals("cascade")) {
				exitAnimation = 2;
			} else if (s.contentEquals("slide")) {
				exitAnimation = 3;
			} else if (s.contentEquals("expand")) {
				exitAnimation = 4;
			} else if (s.contentEquals("random")) {
				exitAnimation = 20;
			}
		}
		
		s = a.getString(R.styleable.TanKav_AnimatedLayout_staggerDelay);
		if (s != null) {
			// Trimmed and parsed as an integer; a non-numeric value makes the constructor throw
			// NumberFormatException.
			staggerDelay = Integer.parseInt(s.trim());
		}
		a.recycle();
		
	}
	public void startExitAnimation(){
		// Acts only in state 1, so calls during or after an exit do nothing. StarterActivity
		// forces state 1 just before calling, so the exit runs even if the entry listener has not
		// fired.
		if (layoutState == 1)
		{
    	    if ((exitAnimation != 0) && (animationsActive))
    	    {
    	    	layoutState = 2;                
    	    	int thisAnimation;
    	    	if(exitAnimation == 20)
    	    	{
		    	  	Random random = new Random();
		    	    // nextInt(4) returns 0 to 3, so one style from 1 to 4 is used for all
		    	    // children.
		    	    thisAnimation = random.nextInt(4) + 1;
    	    	}
    	    	else
    	    	{
    	    		thisAnimation = exitAnimation;
    	    	}
    	        int totalChildren = getChildCount();    
    	        for (int i=0; i<totalChildren; i++) 
    	        {
    	        	Animation animation = null;
    	            View child = getChildAt(i); 
    	            // Positions come from the current layout, so slide and expand move each child
    	            // relative to where it sits now.
    	            short childLeft = (short)child.getLeft();
    	            short childTop = (short)child.getTop();
    	            short childWidth = (short)child.getWidth();
    	            short childHeight = (short)child.getHeight();                 
    	            int linHeight = getHeight();
    	            if (thisAnimation == 3) {  //slide

    		        	if (i == 0) //top half
    		        	{
    		            	// The first child moves up by its top plus its height, which puts its
    		            	// bottom edge at the layout's top. The last child moves down by the
    		            	// same sum.
    		            	animation = new TranslateAnimation(0, 0, 0, -childTop - childHeight);
    		                animation.setDuration(400);
    		        	}
    		        	else if (i == totalChildren - 1)  //bottom half
    		        	{
    		            	animation = new TranslateAnimation(0, 0, 0, childTop + childHeight);
    		                animation.setDuration(800);
    		        	}
    		        	else
    		        	{
    		        		// Middle children alternate: odd indices leave to the left by their
    		        		// left plus width, even indices leave to the right.
    		        		if ((i % 2) == 1)
    		        		{
    		                	animation = new TranslateAnimation(0, -childLeft - childWidth, 0, 0);
    		                	animation.setDuration(800);
    		        		}
    		        		else
    		        		{
    		                	animation = new TranslateAnimation(0, childLeft + childWidth, 0, 0);
    		                	animation.setDuration(800);
    		        		}
    		        	}
    		        	// Offsets grow with index, and the last child has both the longest
    		        	// duration and the largest offset, so it ends last and carries the
    		        	// listener. With staggerDelay 100 and 5 children, child 4 ends at 400 +
    		        	// 800 = 1200 ms.
    		        	animation.setStartOffset(staggerDelay * i);
    		        	// Fill-after keeps each child at its end position, so it stays off screen
    		        	// or invisible once the exit ends.
    		        	animation.setFillAfter(true);
    		        	if (disappearInterpolator != null) animation.setInterpolator(disappearInterpolator);
    		        	if (i == totalChildren - 1) animation.setAnimationListener(animationListener);
    	            } 
    	            else if (thisAnimation == 2)  //cascade
    	            {
    	            	// Each child drops by the layout's full height. Offsets run in reverse, so
    	            	// the last child leaves first and child 0, with the largest offset, ends
    	            	// last and takes the listener.
    	            	animation = new TranslateAnimation(0, 0, 0, linHeight);
    		            animation.setDuration(500);
    		            animation.setStartOffset(staggerDelay * (totalChildren - 1 - i));
    		            animation.setFillAfter(true);
    		            if (disappearInterpolator != null) animation.setInterpolator(disappearInterpolator);
    		            if (i == 0) animation.setAnimationListener(animationListener);
    	            } 
    	            else if (thisAnimation == 1)  //fade
    	            {
    	            	animation = new AlphaAnimation(1.00f, 0.00f);            
    	            	animation.setDuration(500);
    	            	animation.setStartOffset(staggerDelay * i);
    	            	animation.setFillAfter(true);
    	            	if (i == totalChildren - 1) animation.setAnimationListener(animationListener);
    	            }
    			    else if (thisAnimation == 4)  //expand
    	            {
    	            	// Shrinks to zero around the child's centre, given in absolute pixels from
    	            	// its own size.
    	            	animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.ABSOLUTE, childWidth / 2, Animation.ABSOLUTE, childHeight / 2);
    	            	animation.setDuration(500);
    	            	animation.setStartOffset(staggerDelay * i);
    	            	animation.setFillAfter(true);
    	            	if (disappearInterpolator != null) animation.setInterpolator(disappearInterpolator);
    	            	if (i == totalChildren - 1) animation.setAnimationListener(animationListener);
    	            }
    	            if (animation != null) {
    	            	child.startAnimation(animation);
    	            	// Children stay disabled after leaving; the exit branch of the listener
    	            	// does not re-enable them.
    	            	child.setEnabled(false);
    	            }
    	        }
    	    }
    	    else
    	    {
    	    	//if there was no animation, just send the message
  				if (activityHandler != null){
					// Without an exit style, or with animations off, the state goes straight to 3
					// and 10999 is sent at once.
					activityHandler.sendMessage(activityHandler.obtainMessage(10999));
				}   
				layoutState = 3;
    	    }
		}		      
	}
	
	/*Specifies interpolators*/
	public void setInterpolators(Interpolator in, Interpolator out){
		appearInterpolator = in;
		disappearInterpolator = out;
	}
	
	/*Gets the state of the laid out view*/
	public int getLayoutState(){
		return layoutState;
	}
@Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The entry starts from onLayout because child positions and sizes are known only after
        // layout.
        if (layoutState == 0) 
        {
        	if ((entryAnimation != 0) && (animationsActive)) 
        	{
        		int thisAnimation;
	    	  	if(entryAnimation == 20){
		    	  	Random random = new Random();
		    	    thisAnimation = random.nextInt(4) + 1;
	    	  	}
	    	  	else
	    	  	{
	    	  		thisAnimation = entryAnimation;
	    	  	}
                int totalChildren = getChildCount();    
                for (int i=0; i<totalChildren; i++) 
                {
                	Animation animation = null;
                    View child = getChildAt(i); 
                    short childLeft = (short)child.getLeft();
                    short childTop = (short)child.getTop();
                    short childWidth = (short)child.getWidth();
                    short childHeight = (short)child.getHeight();                   
            	    if (thisAnimation == 3) {  //slide
            	    		
			        	if (i == 0) //top half
			        	{
	                    	// The entry slide mirrors the exit: each child starts where the exit
	                    	// would leave it and moves to its laid-out position.
	                    	animation = new TranslateAnimation(0, 0, -childTop - childHeight, 0);
	                        animation.setDuration(400);
			        	}
			        	else if (i == totalChildren - 1)  //bottom half
			        	{
	                    	animation = new TranslateAnimation(0, 0, childTop + childHeight, 0);
	                        animation.setDuration(800);
			        	}
			        	else
			        	{
			        		if ((i % 2) == 1)
			        		{
			                	animation = new TranslateAnimation(-childLeft - childWidth, 0, 0, 0);
			                	animation.setDuration(800);
			        		}
			        		else
			        		{
			                	animation = new TranslateAnimation(childLeft + childWidth, 0, 0, 0);
			                	animation.setDuration(800);
			        		}
			        	}
			        	if (appearInterpolator != null) animation.setInterpolator(appearInterpolator);
			        	animation.setStartOffset(staggerDelay * i);
            	    } else if (thisAnimation == 2) {  //cascade
            	    	// The cascade entry drops each child in from just above the layout's top,
            	    	// in index order, unlike the exit, which pushes children down by the
            	    	// layout height.
            	    	animation = new TranslateAnimation(0, 0, -childTop - childHeight, 0);
                        animation.setDuration(500);
                    	if (appearInterpolator != null) animation.setInterpolator(appearInterpolator);
                    	animation.setStartOffset(staggerDelay * i);
            	    } else if (thisAnimation == 1) { //fade
                        animation = new AlphaAnimation(0.0f, 1.0f);
                        animation.setDuration(500);
                    	animation.setStartOffset(staggerDelay * i);
            	    } else if (thisAnimation == 4) { //expand	    	    	
                        animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.ABSOLUTE, childWidth / 2, Animation.ABSOLUTE, childHeight / 2);
                        animation.setDuration(500);
                    	if (appearInterpolator != null) animation.setInterpolator(appearInterpolator);
                    	animation.setStartOffset(staggerDelay * i);                    	
            	    } else {
            	    	animation = null;
            	    }
                   	// Children stay disabled until the last child's listener re-enables them all.
                   	if (animation != null)
                   	{
                   		if (i == totalChildren - 1) animation.setAnimationListener(animationListener);
                   		child.setEnabled(false);
                   		child.startAnimation(animation);
                  	}
	        	}
	    	}
        	else 
        	{
				// Without an entry style, or with animations off, the layout counts as visible at
				// once and 10998 is sent immediately.
				if (activityHandler != null){
					activityHandler.sendMessage(activityHandler.obtainMessage(10998));
				}
				layoutState = 1;
			}
	    }

    }
	/**
	 * Receives the 10998 and 10999 phase-end messages.
	 */
	public void setActivityHandler(Handler handler){
		activityHandler = handler;
	}	
	public void setAnimationsActive(boolean in){
		animationsActive = in;
	}	
	/**
	 * Overwrites the state with no checks; StarterActivity sets 1 so that startExitAnimation will
	 * run.
	 */
	public void setCurrentLayoutState(int in){
		layoutState = in;
	}

}
