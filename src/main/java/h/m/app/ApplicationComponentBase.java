package h.m.app;

/**
 * Root component type, returned by AppComponent.Builder.build.
 */
public abstract class ApplicationComponentBase implements ApplicationInjector, i.a.b.b.c.f_2, i.a.c.a {

}
