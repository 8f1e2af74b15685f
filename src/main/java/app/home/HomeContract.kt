package app.home

/**
 * What the home tab asks of its presenter.
 */
interface HomeContract {
    /**
     * Loads the resources afterwards, whether the check succeeds, fails or errors.
     */
    fun checkStaticVersion()

    fun loadHotEvents()

    /**
     * A null or empty url opens nothing.
     */
    fun loadIntegral(url: String?)
}
