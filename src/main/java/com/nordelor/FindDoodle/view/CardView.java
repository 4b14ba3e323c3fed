/*
 * Draws one card of a Board as a bitmap, scaled to fit and centred in the view, and animates
 * flipping it open or closed. setCardAndBoard must run before the view is measured or drawn,
 * because onMeasure and onDraw read the card's bitmap. Each flip plays a to_middle animation, then
 * calls Card.turn after card_flip_time milliseconds through a shared Handler, then plays
 * from_middle. lockedByAnim is set when a flip starts and blocks further flips and touches. The
 * end listener of the AI open animation clears it, redraws the view and notifies the board through
 * onAiOpenCard.
 */
package com.nordelor.FindDoodle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.avyapps.findthedoodle.R;
import com.nordelor.FindDoodle.entity.Board;
import com.nordelor.FindDoodle.entity.Card;

public class CardView extends View {
    private Card card;
    private Board board;
    private int position;
    private boolean lockedByAnim = false;
    private float width= 0.0f;
    private float height = 0.0f;
    private float scale = 1.0f;

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The listener is attached here rather than in a constructor so it can capture the board b.
     * Calling this again replaces the earlier listener on aAiCardOpenPart2.
     */
    public void setCardAndBoard(int position, Board b) {
    	this.card = b.getCard(position);
        this.board = b;
        this.position = position;
        
		aAiCardOpenPart2.setAnimationListener(new Animation.AnimationListener() {
    		@Override
    		public void onAnimationStart(Animation animation) { }    
    		@Override
    		public void onAnimationRepeat(Animation animation) { }    
    		@Override
    		public void onAnimationEnd(Animation animation) {
    			CardView.this.clearAnimation();
    			lockedByAnim = false;
                invalidate();
    			b.onAiOpenCard();
    		}
    	});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A spec of 0 is UNSPECIFIED mode with size 0. Skipping it keeps the previous size and
        // scale instead of computing a scale of zero.
        if (widthMeasureSpec != 0 && heightMeasureSpec != 0) {
        	width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            // The smaller ratio fits the whole bitmap while keeping its aspect ratio. For a
            // 200x300 view and a 100x100 bitmap, scale is min(2, 3) = 2.
            scale = Math.min(width / card.getBitmap().getWidth(), height / card.getBitmap().getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!card.isGone()) {
            Bitmap b = card.getBitmap();
            // This centres the scaled bitmap. With the numbers above, the offset is (100 - 100,
            // 150 - 100) = (0, 50). A gone card draws nothing but keeps its space in the layout.
            canvas.translate(width / 2.0f - b.getWidth() * scale / 2, height / 2.0f - b.getHeight() * scale / 2);
            canvas.scale(scale, scale);
            canvas.drawBitmap(b, 0.0f, 0.0f, null);
        }
    }

	/**
	 * Touch is refused while a flip is running or once the card is face up.
	 */
	public boolean isAllowedToTouch() {
		return !lockedByAnim && !card.isShown();
	}
	
	public boolean isCardOpen() {
		return card.isShown();
	}
	
	// Animations
    private static Handler handler = new Handler();

	/**
	 * Field initialisers run after the View constructor, so getContext() is already available
	 * here. Each flip kind has its own instances, so the listener set on aAiCardOpenPart2 fires
	 * only for AI opens.
	 */
	private Animation aPlayerCardOpenPart1 = AnimationUtils.loadAnimation(getContext(), R.anim.to_middle);
    private Animation aPlayerCardOpenPart2 = AnimationUtils.loadAnimation(getContext(), R.anim.from_middle);
	private Animation aPlayerCardClosePart1 = AnimationUtils.loadAnimation(getContext(), R.anim.to_middle);
    private Animation aPlayerCardClosePart2 = AnimationUtils.loadAnimation(getContext(), R.anim.from_middle);
    private Animation aAiCardOpenPart1 = AnimationUtils.loadAnimation(getContext(), R.anim.to_middle);
    private Animation aAiCardOpenPart2 = AnimationUtils.loadAnimation(getContext(), R.anim.from_middle);
	private Animation aAiCardClosePart1 = AnimationUtils.loadAnimation(getContext(), R.anim.to_middle);
    private Animation aAiCardClosePart2 = AnimationUtils.loadAnimation(getContext(), R.anim.from_middle);
    
	public void openCardPlayerWay() {
		if (!lockedByAnim && !card.isShown()) {
        	lockedByAnim = true;

        	this.clearAnimation();
        	setAnimation(aPlayerCardOpenPart1);
        	startAnimation(aPlayerCardOpenPart1);
        	
        	// At the halfway point the card's state is switched, so the other face is drawn while
        	// the second half plays.
        	handler.postDelayed(new Runnable() {
    		    public void run() {
    		    	CardView.this.clearAnimation();
    		    	card.turn();
    		    	
    		    	setAnimation(aPlayerCardOpenPart2);
    	        	startAnimation(aPlayerCardOpenPart2);
    		    }
    		}, getContext().getResources().getInteger(R.integer.card_flip_time));
		}
    }
	
	public void openCardAiWay() {
		if (!lockedByAnim && !card.isShown()) {
        	lockedByAnim = true;

        	this.clearAnimation();
        	setAnimation(aAiCardOpenPart1);
        	startAnimation(aAiCardOpenPart1);
        	
        	handler.postDelayed(new Runnable() {
    		    public void run() {
    		    	CardView.this.clearAnimation();
    		    	card.turn();
    		    	
    		    	setAnimation(aAiCardOpenPart2);
    	        	startAnimation(aAiCardOpenPart2);
    		    }
    		}, getContext().getResources().getInteger(R.integer.card_flip_time));
		}else {
			// A refused AI open is only logged, and the board is not notified.
			Log.d("DBG", "cell:"+ position+ " - Locked");
		}
    }
	
	/**
	 * delay postpones the whole sequence: the close starts after delay, and the card is turned
	 * delay plus card_flip_time milliseconds after the call.
	 */
	public void closeCardPlayerWay(int delay) {
		if (!lockedByAnim && this.isCardOpen()) {
        	lockedByAnim = true;
        	
        	this.clearAnimation();
        	
        	handler.postDelayed(new Runnable() {
                public void run() {
                	setAnimation(aPlayerCardClosePart1);
    	        	startAnimation(aPlayerCardClosePart1);
                }
            }, delay);
        	
        	handler.postDelayed(new Runnable() {
    		    public void run() {
    		    	CardView.this.clearAnimation();
    		    	card.turn();
    		    	
    		    	setAnimation(aPlayerCardClosePart1);
    	        	startAnimation(aPlayerCardClosePart2);
    		    }
    		}, delay + getContext().getResources().getInteger(R.integer.card_flip_time));
		}
    }
	
	public boolean isLockedByAnim() {
		return this.lockedByAnim;
	}

	/**
	 * This lets callers set or clear the lock directly, outside the animation listener.
	 */
	public void setLockedByAnim(boolean lockedByAnim) {
		this.lockedByAnim = lockedByAnim;
	}

    public int getCardId() {
        return this.card.getId();
    }

	public Card getCard() {
		return this.card;
	}

	public int getPosition() {
		return this.position;
	}
	
}
