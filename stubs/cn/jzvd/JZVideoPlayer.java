// Stand-in for the JiaoZi video player's JZVideoPlayer (cn.jzvd), with the members of the app's
// customised copy (isFinishVideo, pauseVideo, setOnXXClickListener). It plays through
// android.media.MediaPlayer and has no full-screen mode.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A video view: a surface, the thumbnail over it and a play button. Tapping the button starts the
 * video (telling the OnXXClickListener), pauses it or resumes it. One player plays at a time.
 */
public class JZVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    public static final int SCREEN_WINDOW_NORMAL = 0;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Told when the user starts the video with the play button. */
    public interface OnXXClickListener {
        void onXXClick();
    }

    private static JZVideoPlayer current;

    public final ImageView thumbImageView;
    public final ImageView startButton;
    public int currentState = CURRENT_STATE_NORMAL;

    private String url;
    private SurfaceHolder holder;
    private MediaPlayer mediaPlayer;
    private OnXXClickListener onXXClickListener;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> onStartClick());
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setUp(String url, int screen, Object... objects) {
        if (this == current) {
            releaseAllVideos();
        }
        this.url = url;
        setState(CURRENT_STATE_NORMAL);
    }

    public void setOnXXClickListener(OnXXClickListener listener) {
        onXXClickListener = listener;
    }

    /** Stops any other player and starts loading this one's video; it plays once prepared. */
    public void startVideo() {
        releaseAllVideos();
        current = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            setState(CURRENT_STATE_PLAYING);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(CURRENT_STATE_AUTO_COMPLETE));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(CURRENT_STATE_ERROR);
            return true;
        });
        setState(CURRENT_STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(url);
            if (holder != null) {
                mediaPlayer.setDisplay(holder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(CURRENT_STATE_ERROR);
        }
    }

    /** True when this is the player that plays (or last played) a video. */
    public boolean isCurrentPlay() {
        return this == current;
    }

    public boolean isFinishVideo() {
        return currentState == CURRENT_STATE_AUTO_COMPLETE;
    }

    public void pauseVideo() {
        if (currentState == CURRENT_STATE_PLAYING) {
            mediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    /** Leaves full screen if a player is in it; this player has none, so there is nothing to leave. */
    public static boolean backPress() {
        return false;
    }

    /** Stops and frees the playing video. */
    public static void releaseAllVideos() {
        JZVideoPlayer player = current;
        current = null;
        if (player != null && player.mediaPlayer != null) {
            player.mediaPlayer.release();
            player.mediaPlayer = null;
            player.setState(CURRENT_STATE_NORMAL);
        }
    }

    private void onStartClick() {
        if (currentState == CURRENT_STATE_PLAYING) {
            pauseVideo();
        } else if (currentState == CURRENT_STATE_PAUSE) {
            mediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        } else if (currentState != CURRENT_STATE_PREPARING && url != null) {
            if (onXXClickListener != null) {
                onXXClickListener.onXXClick();
            }
            startVideo();
        }
    }

    private void setState(int state) {
        currentState = state;
        boolean playing = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        thumbImageView.setVisibility(playing ? GONE : VISIBLE);
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void surfaceCreated(SurfaceHolder h) {
        holder = h;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(h);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder h) {
        holder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
