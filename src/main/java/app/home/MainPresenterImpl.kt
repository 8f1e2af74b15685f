package app.home

import com.galbevo.peltedor.ui.main.MainActivity
import com.galbevo.peltedor.ui.main.MainPresenter

/**
 * The main screen's presenter, bound to the screen it is built for.
 */
class MainPresenterImpl(val view: MainActivity) : MainPresenter
