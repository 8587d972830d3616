package app.http;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The HTTP method names a request may take.
 */
@StringDef({HttpMethods.GET, HttpMethods.POST})
@Retention(RetentionPolicy.SOURCE)
public @interface RequestTag {
}
