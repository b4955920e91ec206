package unnamed;

/** What a ContextBase serves from. */
public interface ServiceHost {
}
