/*
 * Shows an editable list of tags for managing them. Rows can be deleted after a confirmation
 * dialog, and changeItem swaps two tags during a drag. The constructor works on copies of the
 * given tags and refills Store's drag id list with their IDs in order. A deletion is reported to
 * updateHandler as a message (what 57) holding the tag's id and colour. After a deletion, or when
 * the dialog is cancelled, the adapter asks the attached TagManageRecyclerView to comeBack(). That
 * view is only known once the adapter is attached, so deletions must happen after attachment.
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
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.widget.TagManageRecyclerView;
import com.syronor.qsg.widget.dialog.DecideDialog;

import java.util.ArrayList;
import java.util.List;

public class TagManageAdapter extends RecyclerView.Adapter<TagManageAdapter.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {
        public ConstraintLayout constraintLayout;
        public ImageView drag_ic;
        public TextView tagName_ed, color_tx, delete_tx;

        public Holder(@NonNull View itemView) {
            super(itemView);
            color_tx = itemView.findViewById(R.id.color_tx);
            tagName_ed = itemView.findViewById(R.id.tagName_ed);
            drag_ic = itemView.findViewById(R.id.drag_ic);
            constraintLayout = itemView.findViewById(R.id.container);
            delete_tx = itemView.findViewById(R.id.delete_tx);
        }
    }

    private Context context;

    /**
     * Position in this list is the display order, while each Tag's idx is a separate order value
     * that deleteItem and changeItem keep in step with it.
     */
    public List<Tag> tags;
    public Handler updateHandler;
    /**
     * Set from outside. hideSoftInput uses its window token to close the keyboard, and does
     * nothing while it is null.
     */
    public EditText lastEditText;
    private TagManageRecyclerView tagManageRecyclerView;
    /**
     * Width in pixels given to every row's container.
     */
    private int xPoint;


    public TagManageAdapter(List<Tag> data, Context context, int xPoint, Handler mHandler) {
        tags = new ArrayList<>();
        tags.clear();
        Store.INSTANCE.getDragTagIdx().clear();
        for(Tag tag: data) {
            // Builds a new Tag carrying every field shown here, so edits made through this adapter
            // change the copies and not the caller's objects.
            Tag temp = new Tag(tag.getName(), tag.getColor(), tag.getID(), tag.getIdx());
            temp.setSelect(tag.isSelect());
            temp.setNeedUpload(tag.isNeedUpload());
            temp.setUt(tag.getUt());
            temp.setState(tag.getState());
            tags.add(temp);
            // Store's drag id list is cleared above and refilled here, so afterwards it lists the
            // tag IDs in the same order as tags.
            Store.INSTANCE.getDragTagIdx().add(tag.getID());
        }

        this.context = context;
        this.xPoint = xPoint;

        updateHandler = mHandler;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires this adapter to be attached to a TagManageRecyclerView. Any other
        // RecyclerView fails here with a ClassCastException.
        tagManageRecyclerView = (TagManageRecyclerView) recyclerView;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_tag_manage, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Tag tag = tags.get(position);
        holder.tagName_ed.setText(tag.getName());
        ViewGroup.LayoutParams layoutParams = holder.constraintLayout.getLayoutParams();
        layoutParams.width = xPoint;
        holder.constraintLayout.setLayoutParams(layoutParams);

        holder.constraintLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus slides the row 60dp to the left with a negative start margin, and losing
                // focus restores a 60dp start margin. The cast assumes the container sits in a
                // RelativeLayout.
                if (!b) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.constraintLayout.getLayoutParams();
                    layoutParams.setMarginStart((int) context.getResources().getDimension(R.dimen.dp_60));
                    holder.constraintLayout.setLayoutParams(layoutParams);
                }
                else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.constraintLayout.getLayoutParams();
                    layoutParams.setMarginStart((int) (0 - context.getResources().getDimension(R.dimen.dp_60)));
                    holder.constraintLayout.setLayoutParams(layoutParams);
                }
            }
        });

        holder.delete_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DecideDialog dialog = new DecideDialog(context, false);
                String tip = tag.getName();
                String deleteTip = String.format(context.getString(R.string.msg_after_delete_tag_will_be_remove), tip);
                dialog.text.setText(deleteTip);
                // Cancelling leaves the tag in place and asks the list to undo its row state
                // through comeBack().
                dialog.cancel_btn.setOnClickListener(view1 -> {
                    tagManageRecyclerView.comeBack();
                    dialog.cancel();
                });
                dialog.sure_btn.setOnClickListener(view1 -> {
                    // Reads the holder's current position when the button is pressed, not the
                    // bind-time position, so the right tag is removed even if rows above it moved
                    // since binding.
                    deleteItem(holder.getAbsoluteAdapterPosition());
                    UMEvents.INSTANCE.addTagsOperation(3);
                    UMEvents.INSTANCE.listsAndLabels(6, null);
                    dialog.cancel();
                });
                dialog.show();
            }
        });

        Drawable drawable = holder.color_tx.getBackground().mutate();
        drawable.setTint(Color.parseColor(tag.getColor()));
        holder.color_tx.setBackground(drawable);

    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Puts the tag at the top without changing any other tag's idx or Store's drag id list.
     */
    public void addItem(Tag tag) {
        tags.add(0, tag);
        notifyItemInserted(0);
    }

    public void updateItem(int index) {
        notifyItemChanged(index);
    }

    /**
     * The message is built before the removal because it reads the tag being removed. Later tags
     * then have idx lowered by one to close the gap. For example, idx values 5,6,7,8 with position
     * 1 deleted leave 5,7,8 shifted to 5,6,7.
     */
    private void deleteItem(int inidex) {
        hideSoftInput();
        Message message = Message.obtain();
        message.what = 57;
        Bundle bundle = new Bundle();
        bundle.putString("id", tags.get(inidex).getID());
        bundle.putString("color", tags.get(inidex).getColor());
        message.setData(bundle);
        updateHandler.sendMessage(message);

        for (int i = inidex + 1; i < tags.size(); i++) {
            tags.get(i).setIdx(tags.get(i).getIdx() - 1);
        }

        tags.remove(inidex);

        // 恢复原样
        tagManageRecyclerView.comeBack();

        notifyItemRemoved(inidex);
    }

    /**
     * Finds the tag by List.indexOf, which uses Tag's equals, then follows the same steps as the
     * private deleteItem. The tag must be in the list, because -1 makes tags.get throw.
     */
    public void deleteItem(Tag tag) {
        int inidex = tags.indexOf(tag);
        hideSoftInput();
        Message message = Message.obtain();
        message.what = 57;
        Bundle bundle = new Bundle();
        bundle.putString("id", tags.get(inidex).getID());
        bundle.putString("color", tags.get(inidex).getColor());
        message.setData(bundle);
        updateHandler.sendMessage(message);

        for (int i = inidex + 1; i < tags.size(); i++) {
            tags.get(i).setIdx(tags.get(i).getIdx() - 1);
        }

        tags.remove(inidex);

        // 恢复原样
        tagManageRecyclerView.comeBack();

        notifyItemRemoved(inidex);
    }

    /**
     * Swaps the two tags while each position keeps its old idx value. For example, tags A (idx 1)
     * and B (idx 2) swapped end up as B idx 1 and A idx 2. Any selection on either tag is cleared,
     * and true is returned so the caller can reselect. Nothing is notified here.
     */
    public Boolean changeItem(int fromPosition, int toPosition) {
        Boolean reselect = false;
        Tag fromTag = tags.get(fromPosition);
        int fromIdx = fromTag.getIdx();

        Tag toTag = tags.get(toPosition);
        int toIdx = toTag.getIdx();

        tags.set(fromPosition, tags.get(toPosition));
        tags.set(toPosition, fromTag);

        tags.get(fromPosition).setIdx(fromIdx);
        tags.get(toPosition).setIdx(toIdx);

        if (tags.get(fromPosition).isSelect()) {
            tags.get(fromPosition).setSelect(false);
            reselect = true;
        }
        if (tags.get(toPosition).isSelect()) {
            tags.get(toPosition).setSelect(false);
            reselect = true;
        }
        return reselect;
    }

    public List<Tag> getClassifications() {
        // The returned list is new, but it holds the same Tag objects the adapter uses.
        return new ArrayList<>(tags);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && lastEditText != null) {
            imm.hideSoftInputFromWindow(lastEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
