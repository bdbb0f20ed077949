// Stand-in for the platform's JCR repository configuration: a named repository's entry.
package org.welvelix.services.jcr.config;

public class RepositoryEntry
{
   private final String name;

   public RepositoryEntry(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }
}
