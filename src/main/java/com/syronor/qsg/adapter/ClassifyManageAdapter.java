/*
 * Backs the classification management list. Rows show a color swatch and a name, slide left on
 * focus to reveal a delete action, and can be swapped or removed. The constructor takes its own
 * copies of the given classifications and rebuilds Store's shared dragCatIdx as their IDs in
 * starting order. The adapter must be attached to a TagManageRecyclerView, whose comeBack the
 * delete paths call to close an open row. Deletions go to updateHandler as message 64 with the
 * removed ID and color. Deletes and swaps adjust idx values so they follow list order.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.widget.TagManageRecyclerView;
import com.syronor.qsg.widget.dialog.DecideDialog;

import java.util.ArrayList;
import java.util.List;

public class ClassifyManageAdapter extends RecyclerView.Adapter<ClassifyManageAdapter.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView color_tx;
        public TextView tagName_ed;
        public ImageView drag_ic;
        public ConstraintLayout constraintLayout;
        public TextView delete_tx;
        public Holder(@NonNull View itemView) {
            super(itemView);
            color_tx = itemView.findViewById(R.id.color_tx);
            tagName_ed = itemView.findViewById(R.id.tagName_ed);
            drag_ic = itemView.findViewById(R.id.drag_ic);
            constraintLayout = itemView.findViewById(R.id.container);
            delete_tx = itemView.findViewById(R.id.delete_tx);
        }
    }

    /**
     * Holds this adapter's own copies, built in the constructor, so changes here leave the
     * caller's objects untouched.
     */
    public List<Classification> classifications = new ArrayList<Classification>();
    private Context context;
    /**
     * Set in onAttachedToRecyclerView; deleteItem and the dialog's cancel button use it, so both
     * need the adapter attached first.
     */
    private TagManageRecyclerView tagManageRecyclerView;
    /**
     * Width in pixels applied to every row's container.
     */
    private int xPoint;
    public Handler updateHandler;
    /**
     * Assigned from outside; hideSoftInput closes the keyboard through this view's window token
     * and does nothing while it is null.
     */
    public EditText lastEditText;

    public ClassifyManageAdapter(List<Classification> classifications, Context context ,int xPoint,Handler mHandler)
    {
        // Clears both this list and the shared dragCatIdx first, so building a new adapter does
        // not add entries to old ones.
        this.classifications.clear();
        Store.INSTANCE.getDragCatIdx().clear();
        for ( Classification cat : classifications )
        {
            // Copies name, color, ID and idx, then the select flag, upload flag, ut, state and
            // type, into a new object.
            Classification c = new Classification(cat.getName(), cat.getColor(), cat.getID(), cat.getIdx());
            c.setSelect(cat.isSelect());
            c.setNeedUpload(cat.isNeedUpload());
            c.setUt(cat.getUt());
            c.setState(cat.getState());
            c.setType(cat.getType());
            this.classifications.add(c);
            Store.INSTANCE.getDragCatIdx().add(cat.getID());
        }
        this.context = context;
        this.xPoint = xPoint;
        updateHandler = mHandler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tag_manage, parent , false);
        return new Holder(view);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast throws ClassCastException unless the RecyclerView is a TagManageRecyclerView.
        tagManageRecyclerView = (TagManageRecyclerView) recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Classification classification = classifications.get(position);
        holder.tagName_ed.setText(classification.getName());
        ViewGroup.LayoutParams layoutParams = holder.constraintLayout.getLayoutParams();
        layoutParams.width = xPoint;
        holder.constraintLayout.setLayoutParams(layoutParams);

        holder.constraintLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // The cast needs the container's parent to be a RelativeLayout. Gaining focus sets
                // a start margin of minus dp_60, sliding the row left by that much; losing focus
                // sets plus dp_60.
                RelativeLayout.LayoutParams rowParams = (RelativeLayout.LayoutParams)holder.constraintLayout.getLayoutParams();
                if(!focus){
                    rowParams.setMarginStart((int)context.getResources().getDimension(R.dimen.dp_60));
                }else{
                    rowParams.setMarginStart((int)(0 - context.getResources().getDimension(R.dimen.dp_60)));
                }
                holder.constraintLayout.setLayoutParams(rowParams);
            }
        });

        holder.delete_tx.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view)
            {
                DecideDialog decideDialog = new DecideDialog(context , false);
                decideDialog.text.setText(context.getResources().getString(R.string.deleteClassification));
                // Cancelling closes the slid-open row via comeBack before dismissing the dialog.
                decideDialog.cancel_btn.setOnClickListener(v->{
                    tagManageRecyclerView.comeBack();
                    decideDialog.cancel();
                });
                decideDialog.sure_btn.setOnClickListener(v -> {

                    // Uses the holder's current absolute position, not the bound position, which
                    // can be stale after earlier inserts or removals.
                    deleteItem(holder.getAbsoluteAdapterPosition());
                    UMEvents.INSTANCE.addClassifyOperation(3);
                    UMEvents.INSTANCE.listsAndLabels( 3,null);
                    decideDialog.cancel();
                });
                decideDialog.show();
            }

        });

        // mutate() keeps the tint on this swatch's own background, so it does not spread to other
        // views using the same drawable.
        Drawable color = holder.color_tx.getBackground().mutate();
        color.setTint(Color.parseColor(classification.getColor()));
        holder.color_tx.setBackground(color);
    }

    @Override
    public int getItemCount() {
        return classifications.size();
    }

    public void addItem(Classification classification)
    {
        // New items go to the top, at position 0.
        classifications.add(0 , classification);
        notifyItemInserted(0);
    }

    public void updateItem(int index)
    {
        this.notifyItemChanged(index);
    }

    public void deleteItem( int index)
    {
        // Hides the keyboard, then reads ID and color before the entry is removed, so the message
        // still carries them.
        hideSoftInput();
        Message message = Message.obtain();
        message.what = 64;
        Bundle bundle = new Bundle();
        bundle.putString("id" , classifications.get(index).getID());
        bundle.putString("color" , classifications.get(index).getColor());
        message.setData(bundle);
        updateHandler.sendMessage(message);
        // Each later item's idx drops by one to close the gap: with idx 0 to 3, deleting index 1
        // turns the old idx 2 and 3 into 1 and 2.
        for(int i = index + 1;i < classifications.size();i++){
            classifications.get(i).setIdx(classifications.get(i).getIdx() - 1);
        }
        classifications.remove(index);
        // comeBack closes the open row before notifyItemRemoved animates the removal.
        tagManageRecyclerView.comeBack();
        notifyItemRemoved(index);
    }

    public void deleteItem( Classification c)
    {
        // c is matched with equals; if it is not in the list, indexOf gives -1 and the get call
        // below throws IndexOutOfBoundsException. The steps are otherwise the same as in
        // deleteItem(int).
        int index = classifications.indexOf(c);
        hideSoftInput();
        Message message = Message.obtain();
        message.what = 64;
        Bundle bundle = new Bundle();
        bundle.putString("id" , classifications.get(index).getID());
        bundle.putString("color" , classifications.get(index).getColor());
        message.setData(bundle);
        updateHandler.sendMessage(message);
        for(int i = index + 1;i < classifications.size();i++){
            classifications.get(i).setIdx(classifications.get(i).getIdx() - 1);
        }
        classifications.remove(index);
        tagManageRecyclerView.comeBack();
        notifyItemRemoved(index);
    }

    public Boolean changeItem( int fromPosition , int toPosition)
    {
        Boolean result = false;
        Classification cat_from = classifications.get(fromPosition);
        int fromIdx = cat_from.getIdx();
        int toIdx = classifications.get(toPosition).getIdx();
        // Swaps the two objects, then writes each position's original idx back, so idx stays with
        // the position: swapping A (idx 0) at 0 with B (idx 1) at 1 leaves B at 0 with idx 0 and A
        // at 1 with idx 1.
        classifications.set(fromPosition, classifications.get(toPosition));
        classifications.set(toPosition, cat_from);
        classifications.get(fromPosition).setIdx(fromIdx);
        classifications.get(toPosition).setIdx(toIdx);
        // A swapped item that was selected loses its select flag, and the method returns true if
        // either did. No notify call is made here, so the rows on screen change only when the
        // caller notifies.
        if ( classifications.get(fromPosition).isSelect() )
        {
            classifications.get(fromPosition).setSelect(false);
            result = true;
        }
        if ( classifications.get(toPosition).isSelect() )
        {
            classifications.get(toPosition).setSelect(false);
            result = true;
        }
        return result;
    }

    public List<Classification> getClassifications()
    {
        // Returns a new list holding the same Classification objects: reordering it leaves the
        // adapter alone, but edits to its items do not.
        return new ArrayList<>(classifications);
    }

    private void hideSoftInput(){
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the manager is checked before use.
        if(manager != null){
            if(lastEditText != null){
                manager.hideSoftInputFromWindow(lastEditText.getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
