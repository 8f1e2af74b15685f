package h.m.app;

/**
 * Per-activity component. Its a() method hands out a fresh ActivityMembersInjector builder.
 */
public abstract class ActivityComponentBase implements i.a.b.a.b, i.a.b.b.c.a.a_2, i.a.c.a {

    public interface Builder extends i.a.b.b.a.b {}
}
