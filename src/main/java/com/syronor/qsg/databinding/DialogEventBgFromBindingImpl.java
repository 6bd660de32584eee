/*
 * Concrete binding for dialog_event_bg_from. It maps the layout's thirteen ids plus the root into
 * a fourteen-slot array once, casts each slot to its declared type and passes them to the abstract
 * parent. With no variables and no observed fields, its rebind cycle only sets and clears a
 * dirty-flag word under the instance lock.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class DialogEventBgFromBindingImpl extends DialogEventBgFromBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots are numbered in the order the ids are put here, starting at 1, because slot 0 belongs
    // to the root ConstraintLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.dialogEventBgFrom_tvTitle, 1);
    sViewsWithIds.put(R.id.dialogEventBgFrom_ivContent1, 2);
    sViewsWithIds.put(R.id.dialogEventBgFrom_tvContent1, 3);
    sViewsWithIds.put(R.id.dialogEventBgFrom_ivSelect1, 4);
    sViewsWithIds.put(R.id.dialogEventBgFrom_select1, 5);
    sViewsWithIds.put(R.id.dialogEventBgFrom_ivContent2, 6);
    sViewsWithIds.put(R.id.dialogEventBgFrom_tvContent2, 7);
    sViewsWithIds.put(R.id.dialogEventBgFrom_ivSelect2, 8);
    sViewsWithIds.put(R.id.dialogEventBgFrom_select2, 9);
    sViewsWithIds.put(R.id.dialogEventBgFrom_ivContent3, 10);
    sViewsWithIds.put(R.id.dialogEventBgFrom_tvContent3, 11);
    sViewsWithIds.put(R.id.dialogEventBgFrom_ivSelect3, 12);
    sViewsWithIds.put(R.id.dialogEventBgFrom_select3, 13);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public DialogEventBgFromBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The slot count of 14 is the thirteen ids above plus the root; adding an id to the table
    // needs a larger count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private DialogEventBgFromBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order: ivContent1 is slot 2 and
    // comes first, and the title is slot 1 and comes last.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[13]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root view's own tag; setRootTag then stores this binding on root's tag.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so a first executeBindings pass is scheduled
    // even though that pass only clears the flags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variable is stored, and every id is reported as set.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only clears the flags, after which hasPendingBindings reports false until invalidateAll runs
    // again.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
