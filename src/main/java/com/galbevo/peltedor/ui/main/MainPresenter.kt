package com.galbevo.peltedor.ui.main

/**
 * The presenter the main screen is given.
 */
interface MainPresenter
