package component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's components by name (e.g. "component.bobo.download"), registered at start.
 */
public class ComponentManager {

    private static final ComponentManager sInstance = new ComponentManager();

    private final Map<String, Object> components = new ConcurrentHashMap<>();

    public static ComponentManager getInstance() {
        return sInstance;
    }

    public void register(String name, Object component) {
        components.put(name, component);
    }

    /** The component, or null when none has that name. */
    public Object getComponent(String name) {
        return components.get(name);
    }
}
