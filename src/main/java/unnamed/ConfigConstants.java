package unnamed;

/**
 * The protection layer's constants. The app only holds a field of this type.
 */
public class ConfigConstants {
}
