/*
 * Base for fragments that handle the back key themselves. In onCreate it requires the host
 * activity to implement the back-handling interface and throws otherwise. In each onStart it
 * registers itself with that activity as the selected fragment, so the latest started fragment is
 * the one recorded.
 */
package com.torletia.video.base;

import android.os.Bundle;

import com.torletia.video.fragment.PaintingVideoFragment;

/**
 * 为了方便{@link PaintingVideoFragment.BackHandledInterface}的使用， 所有使用<br>
 * 此Fragment的Fragment都必须实现onBackPressed
 */

public abstract class BackHandledFragment extends BaseFragment {
    protected PaintingVideoFragment.BackHandledInterface mBackHandledInterface;

    /**
     * 所有继承BackHandledFragment的子类都将在这个方法中实现物理Back键按下后的逻辑
     */
    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(getActivity() instanceof PaintingVideoFragment.BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (PaintingVideoFragment.BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 告诉FragmentActivity，当前Fragment在栈顶
        mBackHandledInterface.setSelectedFragment(this);
    }

}
