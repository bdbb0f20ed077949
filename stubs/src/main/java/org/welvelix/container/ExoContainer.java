// Stand-in for the platform's component container: component instances registered under a key
// type and looked up by it.
package org.welvelix.container;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExoContainer
{
   private final Map<Class<?>, Object> components = new ConcurrentHashMap<Class<?>, Object>();

   public void registerComponentInstance(Class<?> key, Object component)
   {
      components.put(key, component);
   }

   /**
    * @return the component registered under the given type, or null
    */
   public Object getComponentInstanceOfType(Class<?> type)
   {
      return components.get(type);
   }
}
