/*
 * Shows a bottom sheet for managing tags and classifications, with a switch that swaps one
 * recycler view between a tag adapter and a classification adapter. Adding or editing opens a
 * second bottom sheet with a name field, a colour palette, a custom swatch and a colour-picker
 * button; its save button lands in onClick, which calls addTag or upDateTag depending on isUpdate.
 * The adapters, the drag callback and the palette adapter all get mHandler, so their messages
 * arrive in callback, which saves edits, reorders, deletes, opens the edit sheet and toggles the
 * keyboard listener. Colours already used are kept as comma-terminated strings in MmkvUtils so
 * that new items get an unused default colour. The switch state must match the adapter on screen,
 * because the handler and listener cast the adapter based on it.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ColorUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.ClassifyManageAdapter;
import com.syronor.qsg.adapter.TagColorPickAdapter;
import com.syronor.qsg.adapter.TagManageAdapter;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.dialog.ColorPickerDialog;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.AppUtils;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.TagTouchCallBack;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.vip.VipUtilKt;
import com.syronor.qsg.widget.TagManageRecyclerView;
import com.syronor.qsg.widget.dialog.DecideDialog;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Clicks from both the main sheet and the add/edit sheet use this one listener and are told apart
 * by view ID in onClick.
 */
public class TagManageDialog extends BottomSheetDialog implements View.OnClickListener {
    private View view;
    private Context context;
    private EditText tagName_ed;
    private Handler handler;
    private ClassifyManageAdapter classifyManageAdapter;
    private TagManageAdapter tagManageAdapter;
    private Switch stateSwitch;
    private LinearLayout linearLayout;
    private TagManageRecyclerView tagManageRecyclerView;
    /**
     * Colour string written into the item on save; set by the palette (message 86), the custom
     * swatch, the picker, or the item being edited.
     */
    private String selectColor;
    private BottomSheetDialog tagAddDialog;
    /**
     * Last custom colour chosen in the picker; starts as "#FFFFFF" and is reused when the custom
     * swatch is tapped.
     */
    private String customColor = "#FFFFFF";
    /**
     * Set by openAddTagDialog: true when editing an existing item, false for a new one; onClick
     * reads it to choose upDateTag or addTag.
     */
    private boolean isUpdate = false;
    private Tag updateTag;
    private Classification updateClassify;
    /**
     * Adapter position of the item being edited, taken from message 4 and passed back to the
     * adapter's updateItem on save.
     */
    private int update_index;
    /**
     * Visible window height recorded at the end of onCreate, used as the baseline for telling
     * whether the keyboard is shown.
     */
    private int mWindowHeight = 0;

    public RecyclerView tagColorRecyclerView;
    private ImageView custom_color_wheel,custom_color;
    private ImageView backIcon;

    public TextView add_tag_tx;
    public TextView add_tag_tx2;
    public ImageView add_tag_iv2;
    private Handler mHandler;
    /**
     * Initial switch state: true opens on tags, false on classifications.
     */
    private boolean isCheck = false;

    /**
     * Read once when the dialog is built, so a theme change while it is open is not picked up.
     */
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    public TagManageDialog(Context context) {
        super(context);
    }
    /**
     * onCreate and init read the context and isCheck stored here; the one-argument and cancelable
     * constructors do not store the context.
     */
    public TagManageDialog(Context context, int theme, Handler handler,boolean isCheck) {
        super(context, theme);
        this.context = context;
        this.handler = handler;
        this.isCheck=isCheck;
    }

    protected TagManageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Defaults isCheck to false, so the dialog opens on the classification page.
     */
    public TagManageDialog(Context context, int theme, Handler handler) {
        this(context, theme, handler,false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params are set by hand below.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_tagmanage,null,false);
        Point outPoint = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(outPoint);
        // Sheet height is 90% of the real screen height, e.g. 2400 px tall gives (int)(2400*0.9) =
        // 2160 px.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(outPoint.y*0.9));
        view.setLayoutParams(lp);
        // init looks up views in view, so it runs before the view is handed to setContentView.
        init();
        setContentView(view);
        super.onCreate(savedInstanceState);
        // Opens fully expanded, and skipCollapsed makes a downward drag hide the sheet instead of
        // stopping at the peek height.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getBehavior().setSkipCollapsed(true);
        // The height is measured after setup and becomes the baseline that mGlobalLayoutListener
        // compares against.
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        mWindowHeight = outRect.height();
    }

    private void init() {
        // Built here, before the adapters and drag helper, because each of them is given this
        // handler.
        mHandler = new Handler(callback);
        stateSwitch = view.findViewById(R.id.Switch);
        add_tag_tx = view.findViewById(R.id.add_tag_tx);
        add_tag_tx2 = view.findViewById(R.id.add_tag_tx2);
        add_tag_iv2 = view.findViewById(R.id.add_tag_iv2);
        add_tag_tx.setTextColor(themeColor);
        add_tag_tx2.setTextColor(themeColor);
        add_tag_iv2.setColorFilter(themeColor);
        add_tag_tx.setOnClickListener(this);
        add_tag_tx2.setOnClickListener(this);
        add_tag_iv2.setOnClickListener(this);
        linearLayout = view.findViewById(R.id.linearLayout2);
        linearLayout.setOnClickListener(this);
        // Returning false does not consume the touch, so the click listener set above still fires.
        linearLayout.setOnTouchListener((v, event) -> {
            tagManageRecyclerView.comeBack();
            return false;
        });
        tagManageRecyclerView = view.findViewById(R.id.tag_recycler);
        // The recycler view gets the same switch so it can tell which page is showing.
        tagManageRecyclerView.aSwitch = stateSwitch;
        backIcon = view.findViewById(R.id.backIcon);
        backIcon.setOnClickListener(this);

        // A one-column vertical staggered grid, i.e. a plain vertical list.
        tagManageRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Drag gestures go through TagTouchCallBack, which posts to mHandler; message 56 in
        // callback applies the reorder.
        new ItemTouchHelper(new TagTouchCallBack(mHandler,stateSwitch)).attachToRecyclerView(tagManageRecyclerView);

        // 获取分类列表
        List<Classification> classifications = DBOpenHelper.getInstance(context).getClassifications(true);
        Point outPoint = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(outPoint);
        // Both adapters are built once with the screen width; switchPage only swaps which one is
        // attached, so each keeps its list.
        classifyManageAdapter = new ClassifyManageAdapter(classifications,context,outPoint.x,mHandler);
        // 获取标签列表
        List<Tag> tags = DBOpenHelper.getInstance(context).getTags();
        tagManageAdapter = new TagManageAdapter(tags,context,outPoint.x,mHandler);

        // The switch is set before its listener is added, so this does not call switchPage; the
        // explicit call at the end of init does that.
        stateSwitch.setChecked(isCheck);

        stateSwitch.setOnCheckedChangeListener((button, isChecked) -> switchPage(isChecked));

        switchPage(isCheck);
    }

    /**
     * Checked means the tag page, unchecked the classification page; the add button label and
     * adapter follow the state.
     */
    private void switchPage(boolean isChecked){
        if (isChecked) {
            add_tag_tx.setText(context.getResources().getString(R.string.addTag));
            tagManageRecyclerView.setAdapter(tagManageAdapter);
            add_tag_tx2.setVisibility(View.GONE);
            add_tag_iv2.setVisibility(View.GONE);
        }else{
            add_tag_tx.setText(context.getResources().getString(R.string.addClassification));
            tagManageRecyclerView.setAdapter(classifyManageAdapter);
            // The second button is shown only for Chinese locales; otherwise the classification
            // branch leaves its visibility as it was.
            if (LanguageUtils.isZh()){
                add_tag_tx2.setVisibility(View.VISIBLE);
                add_tag_iv2.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linearLayout2:
                tagManageRecyclerView.comeBack();
                break;
            case R.id.cance_tag_tx:
                tagAddDialog.dismiss();
                break;
            case R.id.save_tag_tx:
                // isUpdate was set when the add/edit sheet was last opened.
                if (isUpdate)
                    upDateTag();
                else
                    addTag();
                break;
            case R.id.add_tag_tx:
                // The add sheet opens only through VipUtilKt's callback; the boolean passed is
                // true on the classification page.
                VipUtilKt.vipCatOrTag(context, !stateSwitch.isChecked(),() -> {
                    openAddTagDialog(null);
                    return null;
                });
                break;
            case R.id.add_tag_iv2:
            case R.id.add_tag_tx2:
                // Closes this sheet before moving the main activity to another tab.
                this.cancel();
                MainActivity.mainActivity.gotoSelectTab(7);
                break;
            case R.id.backIcon:
                this.cancel();
                break;
        }
    }

    /**
     * 打开添加标签或分类的 showDialog
     */
    private void openAddTagDialog(Object object) {
        // A null object means adding a new item; a Tag or Classification means editing it.
        String[] colors = context.getResources().getStringArray(R.array.tag_colors);
        // Both colour searches start at 1, so palette entry 0 is never picked as the default; if
        // no match is found, the index stays 1.
        int index = 1;
        if (object == null) {
            //若为添加标签页面则，根据Switch的状态判断是标签还是分类
            String alreadySelectColor;
            if (stateSwitch.isChecked()) {
                alreadySelectColor = MmkvUtils.INSTANCE.getAlreadySelectTagColor();
            } else {
                alreadySelectColor = MmkvUtils.INSTANCE.getAlreadySelectCatColor();
            }
            // Picks the first palette colour from index 1 on that is not in the used-colour
            // string, e.g. with used "c1,c2," and colors[1]=c1, colors[2]=c2, colors[3]=c3, the
            // index is 3. This is a substring test on the whole string.
            for (int i = 1; i < colors.length; i++) {
                if (!alreadySelectColor.contains(colors[i])) {
                    index = i;
                    break;
                }
            }
        } else {
            // For an edit, the colour is read again from the database by ID and not from the
            // passed object.
            String color = "";
            if (object != null) {
                if (object instanceof Classification) {
                    Classification classification = DBOpenHelper.getInstance().getClassficationByID(((Classification) object).getID());
                    color = classification.getColor();
                } else if (object instanceof Tag) {
                    Tag tag = DBOpenHelper.getInstance().getTagByID(((Tag) object).getID());
                    color = tag.getColor();
                }
            }
            List<String> alis = Arrays.asList(colors);
            for (int i = 1; i < alis.size(); i++) {
                if (alis.get(i).equals(color)) {
                    index = i;
                    break;
                }
            }
        }
        // The palette adapter gets mHandler and reports taps as message 86.
        TagColorPickAdapter tagColorPickAdapter = new TagColorPickAdapter(colors, context, mHandler,index);
        // This local view is the add/edit sheet's layout and shadows the dialog's view field.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_addtag, null, false);
        tagName_ed = view.findViewById(R.id.editText);
        TextView colorLabelTx = view.findViewById(R.id.textView6);
        if(stateSwitch.isChecked()) {
            tagName_ed.setHint(context.getResources().getString(R.string.edit_tag));
            colorLabelTx.setText(MyApp.myApplication.getString(R.string.msg_dialog_label_tag_color));
        } else {
            tagName_ed.setHint(context.getResources().getString(R.string.edit_classification));
            colorLabelTx.setText(MyApp.myApplication.getString(R.string.color_classification));
        }

        // Cancel and save reuse this dialog's onClick, where the cance_tag_tx and save_tag_tx
        // cases handle them.
        view.findViewById(R.id.cance_tag_tx).setOnClickListener(this);
        TextView save_tag_tx = view.findViewById(R.id.save_tag_tx);
        save_tag_tx.setTextColor(themeColor);
        save_tag_tx.setOnClickListener(this);

        custom_color_wheel = view.findViewById(R.id.custom_color_wheel);
        custom_color = view.findViewById(R.id.custom_color);
        // Both the ring and the swatch start at -1 each time the sheet opens.
        customColor(-1,-1);
        custom_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the last custom colour to both ring and swatch and makes it the
                // selection; setSelect(-1) clears the palette highlight.
                customColor(Color.parseColor(customColor),Color.parseColor(customColor));
                selectColor = customColor;
                ((TagColorPickAdapter) tagColorRecyclerView.getAdapter()).setSelect(-1);
            }
        });

        ImageView pick_color =  view.findViewById(R.id.pick_color);
        tagColorRecyclerView = view.findViewById(R.id.recyclerView);
        pick_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出颜色取色器
                long intColor = selectColor.isEmpty()?0L:ViewUtilsKt.toColor(selectColor);

                // The current selection is handed to the picker as a long, or 0 when selectColor
                // is empty.
                ColorPickerDialog.Companion.showDialog(context,intColor, new Function1<Long, Unit>() {
                    @Override
                    public Unit invoke(Long pickedColor) {
                        // The picked colour becomes both the selection and the stored custom
                        // colour, and the palette highlight is cleared; the swatch tint is not
                        // changed here.
                        selectColor= ColorUtils.int2RgbString(pickedColor.intValue());
                        customColor = selectColor;
                        ((TagColorPickAdapter) tagColorRecyclerView.getAdapter()).setSelect(-1);
                        return null;
                    }
                });
            }
        });

        // Palette laid out as one horizontal row.
        tagColorRecyclerView.setLayoutManager(new GridLayoutManager(context,1,RecyclerView.HORIZONTAL,false));
        FrameLayout dialogAddtag_frame = view.findViewById(R.id.dialogAddtag_frame);
        // Clears the delete-button slot before a delete button is added for edits.
        dialogAddtag_frame.removeAllViews();
        // Edit mode: the name, colour and delete action come from the passed object, cast by
        // switch state, so the switch must still match the object's type.
        if (object != null) {
            String textV = "";
            String msg = "";
            if (stateSwitch.isChecked()) {
                textV = MyApp.myApplication.getString(R.string.msg_delete_tag);
                msg = MyApp.myApplication.getString(R.string.msg_delete_tag_remind);
                selectColor = ((Tag) object).getColor();
                tagName_ed.setText(((Tag) object).getName());

            } else {
                textV = MyApp.myApplication.getString(R.string.delete_cat);
                msg = MyApp.myApplication.getString(R.string.deleteClassification);
                selectColor = ((Classification) object).getColor();
                tagName_ed.setText(((Classification) object).getName());
            }
            TextView delete_classify_tx = new TextView(context);
            delete_classify_tx.setText(textV);
            delete_classify_tx.setTextColor(Color.RED);
            delete_classify_tx.setGravity(Gravity.CENTER);
            String finalMsg = msg;
            // Deletion asks for confirmation in a DecideDialog first.
            delete_classify_tx.setOnClickListener(v -> {
                final DecideDialog decideDialog = new DecideDialog(context,false);
                decideDialog.text.setText(finalMsg);
                decideDialog.cancel_btn.setOnClickListener(v1 -> decideDialog.cancel());
                decideDialog.sure_btn.setOnClickListener(v12 -> {
                    if (stateSwitch.isChecked()) {
                        // Deletes only if the object is still in the adapter list; if not, both
                        // dialogs stay open. Only the adapter is called here.
                        int tagIndex = tagManageAdapter.tags.indexOf(object);
                        if (tagIndex != -1) {
                            tagManageAdapter.deleteItem((Tag) object);
                            decideDialog.cancel();
                            tagAddDialog.cancel();
                        }
                    } else {
                        int classfyIndex = classifyManageAdapter.classifications.indexOf(object);
                        if (classfyIndex != -1) {
                            classifyManageAdapter.deleteItem((Classification) object);
                            decideDialog.cancel();
                            tagAddDialog.cancel();
                        }
                    }
                });
                decideDialog.show();
            });
            dialogAddtag_frame.addView(delete_classify_tx);
            // indexOf runs on the whole array, so the first entry can match here; a colour not in
            // the palette gives -1, the same value used for a custom colour.
            tagColorPickAdapter.setSelect(Arrays.asList(colors).indexOf(selectColor));
            isUpdate = true;
        } else {
            // New items start with the palette entry the adapter shows as selected.
            selectColor = colors[index];
            isUpdate = false;
        }
        // Focus goes to the name field in both add and edit mode.
        tagName_ed.requestFocus();



        tagColorRecyclerView.setAdapter(tagColorPickAdapter);
        // A new sheet is built on every call, and the field is replaced, so cancel and save always
        // act on the latest one.
        tagAddDialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        tagAddDialog.setContentView(view);

        tagAddDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        tagAddDialog.getBehavior().setSkipCollapsed(true);

        // The exit/enter animation style is set on the window attributes before the sheet is
        // shown.
        Window window = tagAddDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.windowAnimations = R.style.BottomSheetDialogAnimation;
        }
        tagAddDialog.show();
    }

    /** 选取自定义或上次自定义的选色器 */
    private void customColor(int circle,int color) {
        // Sets the ring's stroke to circle and tints the swatch with color, both as colour ints;
        // the ring stroke is dp_2 wide.
        GradientDrawable gd = (GradientDrawable) custom_color_wheel.getDrawable();
        int width = (int) context.getResources().getDimension(R.dimen.dp_2);
        gd.setStroke(width,circle);
        custom_color_wheel.setImageDrawable(gd);
        Drawable custom = custom_color.getDrawable();
        custom.setTint(color);
        custom_color.setImageDrawable(custom);
    }


    /**
     * 添加标签或分类
     */
    private void addTag() {
        // An empty name only shows a toast and leaves the sheet open.
        String name = String.valueOf(tagName_ed.getText());
        if(name.length() > 0){
            // Timestamp in whole seconds, e.g. 12345678 ms gives "12345".
            String UT = String.valueOf(System.currentTimeMillis()/1000);
            if (stateSwitch.isChecked()) { // 标签
                Tag tag = new Tag(name,selectColor, UT,0);
                // New items are marked for upload, then saved to the database, then added to the
                // adapter.
                tag.setNeedUpload(true);
                DBOpenHelper.getInstance(context).addTags(tag);
                tagManageAdapter.addItem(tag);

                // uma
                UMEvents.INSTANCE.addTagsOperation(1);

                // Appending the colour with a trailing comma lets the next new tag's default skip
                // it in openAddTagDialog.
                String tags = MmkvUtils.INSTANCE.getAlreadySelectTagColor() + selectColor + ",";
                MmkvUtils.INSTANCE.setAlreadySelectTagColor(tags);

                // uma
                UMEvents.INSTANCE.listsAndLabels(4,tag.getName());

            } else { // 分类
                // Same steps as the tag branch, using the classification table, adapter and
                // used-colour string.
                Classification classification = new Classification(name,selectColor, UT,0);
                classification.setNeedUpload(true);
                DBOpenHelper.getInstance(context).addClassifications(classification);
                classifyManageAdapter.addItem(classification);

                // uma
                UMEvents.INSTANCE.addClassifyOperation(1);

                String cats = MmkvUtils.INSTANCE.getAlreadySelectCatColor() + selectColor + ",";
                MmkvUtils.INSTANCE.setAlreadySelectCatColor(cats);

                // uma
                UMEvents.INSTANCE.listsAndLabels(1,classification.getName());
            }
            // The sheet closes only after a non-empty name was saved.
            tagAddDialog.cancel();
        } else {
            Toast.makeText(context,
                    context.getString(stateSwitch.isChecked() ? R.string.hint_input_tag_name : R.string.hint_input_classify_name), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Needs updateTag or updateClassify and update_index from message 4, which runs before
     * openAddTagDialog in edit mode.
     */
    private void upDateTag() {
        String name = String.valueOf(tagName_ed.getText());
        if(name.length() > 0){
            if (stateSwitch.isChecked()) {
                updateTag.setName(name);
                // The used-colour swap must run before setColor, because it needs the old colour
                // still on the item.
                MmkvUtils.INSTANCE.setAlreadySelectTagColor(swapUsedColor(MmkvUtils.INSTANCE.getAlreadySelectTagColor(), updateTag.getColor(), selectColor));
                updateTag.setColor(selectColor);
                ((TagManageAdapter)tagManageRecyclerView.getAdapter()).updateItem(update_index);
                // The ut value is reloaded from the database for this ID instead of being set to
                // the current time.
                updateTag.setUt(String.valueOf(DBOpenHelper.getInstance(context).getUtTag(updateTag.getID())));
                DBOpenHelper.getInstance(context).updateTagByID(updateTag,true);

                // uma
                UMEvents.INSTANCE.addTagsOperation(2);
                UMEvents.INSTANCE.listsAndLabels(2,null);
            }else {
                updateClassify.setName(name);
                MmkvUtils.INSTANCE.setAlreadySelectCatColor(swapUsedColor(MmkvUtils.INSTANCE.getAlreadySelectCatColor(), updateClassify.getColor(), selectColor));
                updateClassify.setColor(selectColor);
                ((ClassifyManageAdapter)tagManageRecyclerView.getAdapter()).updateItem(update_index);
                updateClassify.setUt(String.valueOf(DBOpenHelper.getInstance(context).getUtClassification(updateClassify.getID())));
                DBOpenHelper.getInstance(context).updateClassificationByID(updateClassify,true);

                // uma
                UMEvents.INSTANCE.addClassifyOperation(2);
                UMEvents.INSTANCE.listsAndLabels(5,null);
            }
            // An explicit broadcast with state -2 to EventChangeBroadcastReceiver, sent after
            // either kind of edit.
            Intent intent = new Intent(context, EventChangeBroadcastReceiver.class);
            intent.putExtra("state", -2);
            context.sendBroadcast(intent);
            tagAddDialog.cancel();
        }
        else {
            Toast.makeText(context,
                    context.getString(stateSwitch.isChecked() ? R.string.hint_input_tag_name : R.string.hint_input_classify_name), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Messages from the adapters, the drag callback and the palette adapter arrive here through
     * mHandler.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // what selects the action; arg1 and the Bundle carry the values, and the keys must
            // match what the senders put in.
            switch (msg.what){
                case 53:
                    addSoftInputListener(msg.arg1 == 1);
                    break;
                case 54:
                    Bundle bundle = msg.getData();
                    Tag tag = bundle.getParcelable("tag");
                    // The item comes from the bundle, gets its ut reloaded from the database, and
                    // is then saved by ID.
                    tag.setUt(String.valueOf(DBOpenHelper.getInstance(context).getUtTag(tag.getID())));
                    DBOpenHelper.getInstance(context).updateTagByID(bundle.getParcelable("tag"),true);
                    break;
                case 55:
                    // A classification edit from the adapter, saved with its ut reloaded from the
                    // database.
                    Classification classification = msg.getData().getParcelable("classification");
                    classification.setUt(String.valueOf(DBOpenHelper.getInstance(context).getUtClassification(classification.getID())));
                    DBOpenHelper.getInstance(context).updateClassificationByID(classification,true);
                    break;
                case 56:
                    int fromIndex = msg.getData().getInt("fromIndex");
                    int toIndex = msg.getData().getInt("toIndex");

                    List<String> dragIdx;
                    if(stateSwitch.isChecked()) {
                        dragIdx = Store.INSTANCE.getDragTagIdx();
                    }else {
                        dragIdx = Store.INSTANCE.getDragCatIdx();
                    }
                    // Moves one ID in the stored order list for the current page, e.g. [a,b,c]
                    // from 0 to 2 gives [b,c,a] if moveItem shifts the others, and then saves that
                    // order to the database.
                    AppUtils.moveItem(fromIndex, toIndex, dragIdx);

                    if(stateSwitch.isChecked()) {
                        DBOpenHelper.getInstance(context).dragSortingTag(dragIdx);
                    }else {
                        DBOpenHelper.getInstance(context).dragSortingClassify(dragIdx);
                    }
                    break;
                case 57:
                    String delColor = msg.getData().getString("color");
                    String tagsColor = MmkvUtils.INSTANCE.getAlreadySelectTagColor();
                    // Removes only the first occurrence of "color," so a colour used by two tags
                    // stays listed once.
                    if(tagsColor.indexOf(delColor) >= 0) {
                        tagsColor = tagsColor.replaceFirst(delColor + ",", "");
                    }
                    MmkvUtils.INSTANCE.setAlreadySelectTagColor(tagsColor);
                    DBOpenHelper.getInstance(context).deleteTag(msg.getData().getString("id"),true);

                    // 重置
                    MmkvUtils.INSTANCE.setCurrentPageStyle(0);
                    // Resets the page style to 0 and broadcasts state -2, the same as deleteCat.
                    Intent intent = new Intent(getContext(), EventChangeBroadcastReceiver.class);
                    intent.putExtra("state", -2);
                    getContext().sendBroadcast(intent);
                    break;
                case 86:
                    ((TagColorPickAdapter) tagColorRecyclerView.getAdapter()).setSelect(msg.arg1);
                    // A palette pick sets the ring stroke to -1 and tints the swatch with the last
                    // custom colour, then takes the palette colour from the "Color" key.
                    customColor(-1,Color.parseColor(customColor));
                    selectColor = msg.getData().getString("Color");
                    break;
                case 4:
                    update_index = msg.arg1;
                    // Negative or out-of-range positions are ignored; the adapter is cast based on
                    // the switch, so the attached adapter must match it.
                    if(update_index >= 0) {
                        if(stateSwitch.isChecked()) {
                            if(update_index < ((TagManageAdapter)tagManageRecyclerView.getAdapter()).tags.size()) {
                                updateTag = ((TagManageAdapter) tagManageRecyclerView.getAdapter()).tags.get(update_index);
                                openAddTagDialog(updateTag);
                            }
                        }else {
                            if(update_index < ((ClassifyManageAdapter)tagManageRecyclerView.getAdapter()).classifications.size()) {
                                updateClassify = ((ClassifyManageAdapter) tagManageRecyclerView.getAdapter()).classifications.get(update_index);
                                openAddTagDialog(updateClassify);
                            }
                        }
                    }
                    break;
                // Classification deletion: the ID and colour from the bundle go to deleteCat.
                case 64:
                    String id = msg.getData().getString("id");
                    String delTagColor = msg.getData().getString("color");
                    deleteCat(id, delTagColor);
                    break;
            }
            // Returning false also lets Handler.handleMessage run, which does nothing here because
            // mHandler is a plain Handler built from this callback.
            return false;
        }
    };

    private void deleteCat(String id, String delcolor) {
        // Every event is scanned, and one analytics event is logged for each that belongs to the
        // deleted classification.
        List<Event> eventlist = DBOpenHelper.getInstance(context).getAllEvents();
        for (Event event:eventlist) {
            if(event.getClassifyID().equals(id)) {
                // uma
                UMEvents.INSTANCE.deleteEvent(4,event.getTitle());
            }
        }
        // The database row is deleted after the scan, then the used-colour list is trimmed.
        DBOpenHelper.getInstance(context).deleteClassification(id,true);
        String cats = MmkvUtils.INSTANCE.getAlreadySelectCatColor();
        // Only the first "color," entry is removed, as in the tag case.
        if(cats.indexOf(delcolor) >= 0) {
            cats = cats.replaceFirst(delcolor + ",", "");
        }
        MmkvUtils.INSTANCE.setAlreadySelectCatColor(cats);

        // 重置
        MmkvUtils.INSTANCE.setCurrentPageStyle(0);
        // Resets the page style and broadcasts state -2 so listeners reload.
        Intent intent = new Intent(getContext(), EventChangeBroadcastReceiver.class);
        intent.putExtra("state", -2);
        getContext().sendBroadcast(intent);

        // uma
        UMEvents.INSTANCE.deleteEvent(1, 4);
    }

    /** Removes one entry of the old colour from the used-colour list and appends the new one. */
    private static String swapUsedColor(String used, String oldColor, String newColor) {
        // Matching includes the trailing comma, e.g. used "a,b,c," with old b and new d gives
        // "a,c,d,".
        String entry = oldColor + ",";
        int at = used.indexOf(entry);
        if (at >= 0) {
            // Only the first match is cut out; if the old colour is absent, the string is
            // unchanged except for the append.
            used = used.substring(0, at) + used.substring(at + entry.length());
        }
        return used + newColor + ",";
    }

    private int alterSum;
    private Integer[] alterIndex;

    /**
     * Driven by message 53: arg1 == 1 registers the keyboard listener and anything else removes
     * it.
     */
    public void addSoftInputListener(Boolean isRegister){
        if(isRegister){
            // The listener goes on the decor view's tree observer, so it runs on every layout pass
            // of this window.
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }else {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    // 键盘收起时清除编辑框焦点
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Measures the visible window height on each layout and compares it with the baseline
            // taken in onCreate.
            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            int newHeight = outRect.height();
            // A difference under 200 px is taken to mean the keyboard is hidden, e.g. baseline
            // 2000 and visible 1990 clears focus, while 1200 (keyboard up) does nothing.
            if((Math.abs(mWindowHeight - newHeight) < 200) && (tagManageRecyclerView.getVisibility() == View.VISIBLE)) {
                if(stateSwitch.isChecked()) {
                    // Clears focus from the last field the current adapter edited, if there was
                    // one.
                    if(((TagManageAdapter)tagManageRecyclerView.getAdapter()).lastEditText != null) {
                        ((TagManageAdapter)tagManageRecyclerView.getAdapter()).lastEditText.clearFocus();
                    }
                }else {
                    if(((ClassifyManageAdapter)tagManageRecyclerView.getAdapter()).lastEditText != null) {
                        ((ClassifyManageAdapter)tagManageRecyclerView.getAdapter()).lastEditText.clearFocus();
                    }
                }
            }
        }
    };
}
