// Stand-in for the JiaoZi video player's JZVideoPlayerStandard (cn.jzvd): the standard player,
// built on the stand-in JZVideoPlayer.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

/** The player with thumbnail and play button that layouts use. */
public class JZVideoPlayerStandard extends JZVideoPlayer {
    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
