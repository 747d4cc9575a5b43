// Stand-in for multidex MultiDexApplication: one dex, so a plain Application.
package android.support.multidex;

public class MultiDexApplication extends android.app.Application {
}
