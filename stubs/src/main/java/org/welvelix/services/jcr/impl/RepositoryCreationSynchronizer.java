// Stand-in for the platform's repository creation synchronizer, which the repository service only
// takes as a constructor argument here.
package org.welvelix.services.jcr.impl;

public class RepositoryCreationSynchronizer
{
}
