/*
 * Abstract ContentProvider base that keeps a separate Boolean flag for each thread.
 */
package com.ixlerel.dev18615.app688916;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();

}
