package registry;

/** Owner of a registry map (HelperHolder kind 4). */
public interface RegistryOwner {
}
