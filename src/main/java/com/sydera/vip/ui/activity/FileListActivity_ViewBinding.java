/*
 * Wires FileListActivity to its layout. It looks up the delete and edit labels, the title, the
 * empty-state text, the back image and the file list, and stores each in the activity's fields.
 * unbind nulls the same six fields. The single-argument constructor searches the activity's decor
 * view, and unbind may be called only once.
 */
package com.sydera.vip.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydera.vip.R;

/**
 * ButterKnife binding for FileListActivity, written by hand in the generated style (no annotation
 * processor runs in this build). Binds its views and clears them again in unbind.
 */
public class FileListActivity_ViewBinding implements Unbinder {
  private FileListActivity target;

  @UiThread
  public FileListActivity_ViewBinding(FileListActivity target) {
    // Looks views up from the top of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileListActivity_ViewBinding(FileListActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw IllegalStateException naming
    // the field.
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", TextView.class);
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'centerTitle'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    // The back field is bound to R.id.history_back, not to an id named back.
    target.back = Utils.findRequiredViewAsType(source, R.id.history_back, "field 'back'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.file_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileListActivity target = this.target;
    // Clearing the target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete = null;
    target.edit = null;
    target.centerTitle = null;
    target.empty = null;
    target.back = null;
    target.recyclerView = null;
  }
}
