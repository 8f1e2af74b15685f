package com.galbevo.peltedor.ui.main;

import app.base.HiltActivity;
import com.pos.app.ui.home.MainActivityComponent;

/**
 * The injecting base of the main screen.
 */
public abstract class MainBaseActivity extends HiltActivity {
    /**
     * The cast means only MainActivity can extend this class. Any other subclass fails at inject.
     */
    @Override
    public void inject() {
        ((MainActivityComponent) generatedComponent()).inject((MainActivity) this);
    }
}
