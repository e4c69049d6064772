/*
 * Plays a full-screen video over the game's GL view, optionally with a skip button. playMovie
 * first removes any earlier video view, then adds a new VideoView to the shared game layout,
 * starts it and hides the GL view. Completion, an error, stop, or a click on the skip button each
 * make the GL view visible again and remove the video view. A null mVideoView is the only record
 * that no movie is loaded, and isMovieFinished reports exactly that. The skip button is built once
 * and reused: it is hidden by shrinking it to zero size, and shown again by a touch on the video.
 */
package com.minelor.spartanwar.utils.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.VideoView;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;

public class MoviePlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
		View.OnClickListener, Animation.AnimationListener, View.OnTouchListener 
{

	private static final String TAG = "MoviePlayer";
	private static final boolean DEBUG = false;

	private VideoView mVideoView = null;
	private ImageButton mSkipBtn = null;
	private Context mContext = null;
	/**
	 * Tells removeVideoView whether the skip button was added to the layout for the current movie.
	 */
	private boolean mHasSkip = false;

	private Animation skipFadeoutAnim = null;
	private LayoutParams videoViewLp = null;
	private LayoutParams skipBtnLp = null;
	/**
	 * Set and cleared by the animation listener callbacks while the fade-out runs. onTouch reads
	 * it to choose between hiding and showing the button.
	 */
	private boolean isAnimating = false;

	public MoviePlayer(Context context) 
	{
		mContext = context;
		videoViewLp = new LayoutParams(
				DeviceInfo.getScreenWidth(),
				DeviceInfo.getScreenHeight()
				);
		videoViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// Starts at zero size, so the button is invisible until showSkipBtn enlarges it. Its right
		// margin is one fourteenth of the screen width, for example 70 pixels on a 980-pixel-wide
		// screen.
		skipBtnLp = new LayoutParams(0, 0);
		skipBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		skipBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		skipBtnLp.rightMargin = DeviceInfo.getScreenWidth() / 14;
		skipBtnLp.bottomMargin = 15;
		
		skipFadeoutAnim = AnimationUtils.loadAnimation(mContext, R.anim.skip_fadeout_anim);
		// Fill-after keeps the faded state once the animation stops, and onAnimationEnd then
		// collapses the button to zero size.
		skipFadeoutAnim.setFillAfter(true);
		skipFadeoutAnim.setAnimationListener(this);

		mSkipBtn = new ImageButton(mContext);
		mSkipBtn.setImageResource(R.drawable.skip);
		mSkipBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mSkipBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.movie_skip_btn_shape) );
		mSkipBtn.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean ret = false;

		int action = event.getAction();
		int actionMasked = event.getActionMasked();
		// a touch down toggles the skip button while skipping is allowed
		if (mHasSkip && (action == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN))
		{
			// A touch during the fade-out cancels it and hides the button at once. Otherwise the
			// button is shown and the fade-out starts again, so successive touches alternate
			// between the two.
			if (isAnimating) {
				mSkipBtn.clearAnimation();
				showSkipBtn(false);
				ret = true;
			}
			else {
				showSkipBtn(true);
				mSkipBtn.startAnimation(skipFadeoutAnim);
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public void onClick(View view) 
	{
		// Cancels any running fade-out and collapses the button before stop removes the views.
		mSkipBtn.clearAnimation();
		showSkipBtn(false);
		stop();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		isAnimating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		isAnimating = false;
		showSkipBtn(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{
	}

	public void playMovie(String path, boolean hasSkip) 
	{
		// Removal runs before mHasSkip is overwritten, because removeVideoView needs the previous
		// movie's flag to know whether the button was added.
		removeVideoView();

		mHasSkip = hasSkip;

		addVideoView();

		mVideoView.setVideoPath(path);

		mVideoView.requestFocus();
		mVideoView.start();

		GameActivity.gameActivity.mGLView.setVisibility(View.INVISIBLE);
	}

	private void removeVideoView()
	{
		if (mVideoView != null)
		{
			if (mHasSkip) {
				GameActivity.gameActivity.getGameLayout().removeView(mSkipBtn);
			}
			mVideoView.stopPlayback();
			GameActivity.gameActivity.getGameLayout().removeView(mVideoView);
			mVideoView = null;
			System.gc();
		}
	}

	private void addVideoView()
	{
		// A new VideoView is built for every movie, and this player registers itself for its
		// touch, error and completion callbacks.
		mVideoView = new VideoView(mContext);
		
		GameActivity.gameActivity.getGameLayout().addView(mVideoView, videoViewLp);

		mVideoView.setOnTouchListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnCompletionListener(this);


		if (mHasSkip) {
			// The button is added after the video view, so the layout draws it on top.
			GameActivity.gameActivity.getGameLayout().addView(mSkipBtn, skipBtnLp);
		}
	}
	
	private void showSkipBtn(boolean isShow) {
		// The layout params come from the game layout, so the button must already have been added
		// there.
		RelativeLayout.LayoutParams lp = (LayoutParams) mSkipBtn.getLayoutParams() ;
		if (isShow) {
			lp.width = LayoutParams.WRAP_CONTENT;
			lp.height = LayoutParams.WRAP_CONTENT;
		} else {
			lp.width = 0;
			lp.height = 0;
		}
		mSkipBtn.setLayoutParams(lp);
		// Disabling the collapsed button stops it from taking clicks while it is hidden.
		mSkipBtn.setEnabled(isShow);
	}

	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		GameActivity.gameActivity.mGLView.setVisibility(View.VISIBLE);
		removeVideoView();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			DebugUtil.LogErr(TAG,"MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");			
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			DebugUtil.LogErr(TAG,"MEDIA_ERROR_SERVER_DIED");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			DebugUtil.LogErr(TAG,"MEDIA_ERROR_UNKNOWN");
			break;
		}

		// Returning false makes the media player go on to call onCompletion, which restores the GL
		// view and removes the video view.
		return false;
	}

	public boolean isMovieFinished()
	{
		// True before any movie has been played, and again after completion, an error, stop or
		// purge has run removeVideoView.
		boolean ret = (mVideoView == null);

		return ret;
	}

	public void pause()
	{
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}

	public void resume()
	{
		if (mVideoView != null) {
			mVideoView.start();
		}
	}

	public void stop()
	{
		// Acts only while a movie is loaded, restoring the GL view before removing the video view,
		// as onCompletion does.
		if (mVideoView != null) 
		{
			mVideoView.stopPlayback();

			GameActivity.gameActivity.mGLView.setVisibility(View.VISIBLE);
			removeVideoView();
		}
	}

	public void purge()
	{
		removeVideoView();
		// After this the player holds no context and must not play another movie.
		mContext = null;
	}
}
