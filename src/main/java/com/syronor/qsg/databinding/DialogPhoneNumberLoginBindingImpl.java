/*
 * Maps the views of the phone-number login layout into the fields of DialogPhoneNumberLoginBinding
 * and tracks whether a rebind is pending. The public constructor has mapBindings walk the inflated
 * tree once, using the static id-to-slot table, and passes the resulting array to the private
 * constructor, which casts each slot into its field. The layout declares no variables, so a rebind
 * only clears mDirtyFlags.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class DialogPhoneNumberLoginBindingImpl extends DialogPhoneNumberLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings creates no nested bindings.
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array. Slot 0 holds the root, so
        // these slots run from 1 to 11. Changing an index here means changing the matching cast in
        // the private constructor too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogPhoneNumberLogin_tvTitle, 1);
        sViewsWithIds.put(R.id.dialogPhoneNumberLogin_ivClose, 2);
        sViewsWithIds.put(R.id.dialogPhoneNumberLogin_edNumber, 3);
        sViewsWithIds.put(R.id.dialogPhoneNumberLogin_ivPhone, 4);
        sViewsWithIds.put(R.id.dialogPhoneNumberLogin_edCode, 5);
        sViewsWithIds.put(R.id.dialogPhoneNumberLogin_ivCode, 6);
        sViewsWithIds.put(R.id.dialogPhoneNumberLogin_btCode, 7);
        sViewsWithIds.put(R.id.dialogPhoneNumberLogin_btLogin, 8);
        sViewsWithIds.put(R.id.linearLayout29, 9);
        sViewsWithIds.put(R.id.agreeBtn, 10);
        sViewsWithIds.put(R.id.agreementTx, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogPhoneNumberLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size: the root at slot 0 plus the eleven id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogPhoneNumberLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means there are no observable fields to watch, which fits
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Resets the root view's tag once mapping is done. setRootTag then links the root view to
        // this binding so that bind() on the same view can find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first executeBindings pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit used. Any non-zero value makes hasPendingBindings
                // report true until executeBindings clears it.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so clearing the flag is the whole pass. After it,
            // hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
