// Stand-in for the JPush push SDK (its service is another company's server): the alias callback.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
