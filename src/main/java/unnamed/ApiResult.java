package unnamed;

public final class ApiResult {
}
