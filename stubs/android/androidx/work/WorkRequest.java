// Stand-in for androidx.work's WorkRequest: only the type the app's dispatchers name.
package androidx.work;

public class WorkRequest {
}
