// Stand-in for the platform's conversation state: the state of the user's conversation, bound to
// the current thread, with named attributes.
package org.welvelix.services.security;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationState
{
   private static final ThreadLocal<ConversationState> CURRENT = new ThreadLocal<ConversationState>();

   private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

   /**
    * @return the conversation bound to this thread, or null
    */
   public static ConversationState getCurrent()
   {
      return CURRENT.get();
   }

   /**
    * Binds the conversation to this thread; null unbinds it.
    */
   public static void setCurrent(ConversationState state)
   {
      CURRENT.set(state);
   }

   public Object getAttribute(String name)
   {
      return attributes.get(name);
   }

   public void setAttribute(String name, Object value)
   {
      attributes.put(name, value);
   }
}
