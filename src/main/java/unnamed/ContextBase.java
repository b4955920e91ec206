package unnamed;

public class ContextBase {
}
