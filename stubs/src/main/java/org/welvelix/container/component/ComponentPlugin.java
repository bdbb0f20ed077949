// Stand-in for the platform's component plugin: what a service takes in addPlugin.
package org.welvelix.container.component;

public interface ComponentPlugin
{
}
