// Stand-in for Fabric, which no registry serves: only the type of SolderexApplication.fabric,
// which nothing sets, so the app's Answers calls are skipped.
package io.fabric.sdk.android;

public class Fabric {
}
