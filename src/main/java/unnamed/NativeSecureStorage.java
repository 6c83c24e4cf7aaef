package unnamed;

/**
 * The app's protected storage. The app only holds a field of this type.
 */
public class NativeSecureStorage {
}
