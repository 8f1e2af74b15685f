package app.testing;

import app.base.BaseApplication;

/**
 * The application of the tests until the manifest's own one comes into the build.
 */
public class TestApplication extends BaseApplication {
}
