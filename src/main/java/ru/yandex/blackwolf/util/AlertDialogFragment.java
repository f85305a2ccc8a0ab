/*
 * Dialog fragment that keeps its whole configuration in the arguments Bundle and turns it into an
 * AlertDialog in onCreateDialog. Setters, used directly or through the nested Builder, write keys
 * such as title_id, message_id, message_text, view and one serialized ButtonInfo per button.
 * applyDialogArguments reads these back in a fixed order: title, message, custom view, buttons,
 * key listener. Listeners are not stored; a button records only whether it calls this fragment,
 * nobody, or the target fragment. Several setters and onStart also build AspectJ join points for
 * the usage and string-resource aspects.
 */
package ru.yandex.blackwolf.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.Serializable;

import ru.yandex.blackwolf.aspects.AlertDialogFragmentUseAspect;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.ui.R;

public class AlertDialogFragment extends BaseDialogFragment {
  /**
   * Created lazily by ensureContentLayout and shared by the message and the custom view, which are
   * appended in the order they are attached; stays null if neither is set.
   */
  private LinearLayout contentLayout;
  protected TextView titleView;
  /**
   * Static join point descriptions, filled once by the static initializer through initJoinPoints
   * and passed to Factory.makeJP whenever the matching method runs.
   */
  private static JoinPoint.StaticPart setTitleJoinPoint;
  private static JoinPoint.StaticPart onStartJoinPoint;
  private static JoinPoint.StaticPart getStringJoinPoint;
  private static JoinPoint.StaticPart getFormattedStringJoinPoint;
  private static JoinPoint.StaticPart setMessageIdJoinPoint;
  private static JoinPoint.StaticPart setMessageTextJoinPoint;

  /**
   * Every setter writes into getArguments() without a null check, so the Bundle must exist from
   * construction on.
   */
  public AlertDialogFragment() {
    this.setArguments(new Bundle());
  }

  private void ensureContentLayout() {
    if (this.contentLayout == null) {
      this.contentLayout = new LinearLayout(this.getContext());
      this.contentLayout.setOrientation(1);
    }
  }

  /**
   * The listener receives this fragment as its DialogInterface, not the dialog that was clicked;
   * with a null listener the click does nothing here.
   */
  private void dispatchClick(DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
    if (listener != null) {
      listener.onClick(this, which);
    }

  }

  /**
   * -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL, the
   * same positions the Builder's button setters use.
   */
  private void addButtons(AlertDialog dialog) {
    addButton(dialog, -1);
    addButton(dialog, -2);
    addButton(dialog, -3);
  }

  private void addButton(AlertDialog dialog, int which) {
    Bundle arguments = this.getArguments();
    DialogInterface.OnClickListener listener;
    // If no ButtonInfo is stored under textId:<which>, that button was never configured and is
    // left off the dialog.
    AlertDialogFragment.ButtonInfo info = (AlertDialogFragment.ButtonInfo)arguments.getSerializable(buttonKey(which));
    if (info != null) {
      CharSequence title = this.getActivity().getText(info.text);
      switch(info.listenerType) {
        case THIS:
          // THIS requires the concrete fragment class to implement
          // DialogInterface.OnClickListener; otherwise this cast throws ClassCastException when
          // the dialog is built.
          listener = (android.content.DialogInterface.OnClickListener)this;
          break;
        case NULL:
          listener = null;
          break;
        case TARGET_FRAGMENT:
          // The listener is looked up from the target fragment at build time, so it is whatever
          // setTargetFragment last recorded; a null target yields a button that does nothing.
          listener = (android.content.DialogInterface.OnClickListener)this.getTargetFragment();
          break;
        default:
          throw new IllegalArgumentException();
      }

      dialog.setButton(which, title, (clickedDialog, clickedWhich) -> {
        this.dispatchClick(listener, clickedDialog, clickedWhich);
      });
    }
  }

  private void attachContent(AlertDialog dialog, View view) {
    this.ensureContentLayout();
    // Each call appends to the one shared layout and sets it again as the dialog view, so later
    // views go below earlier ones rather than replacing them.
    Preconditions2.checkNotNull(this.contentLayout).addView(view);
    dialog.setView(this.contentLayout);
  }

  // Consumes the search (84) and menu (82) keys.
  private static boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return keyCode == 84 || keyCode == 82;
  }

  private int getThemeId() {
    Bundle arguments = this.getArguments();
    return arguments != null ? arguments.getInt("theme_id", 0) : 0;
  }

  private void installKeyListener(AlertDialog dialog) {
    dialog.setOnKeyListener((keyDialog, keyCode, event) -> {
      return handleKey(keyDialog, keyCode, event);
    });
  }

  private void applyTitle(AlertDialog dialog) {
    Bundle args = this.getArguments();
    // -1 is the no-title sentinel: it leaves the title null, so setTitleView sets no custom title.
    // A title resource is parsed as HTML and defaults to at most 2 lines.
    final int id = args.getInt("title_id", -1);
    Spanned title;
    if (id != -1) {
      // The join point is built before the string is fetched and reported with it afterwards, so
      // the aspect sees both the resource id and the resolved text.
      JoinPoint joinPoint = Factory.makeJP(getStringJoinPoint, this, this, Conversions.intObject(id));
      String string = this.getString(id);
      GetStringResourceAspect.getInstance().reportGetString(joinPoint, id, string);
      title = Html.fromHtml(string);
    } else {
      title = null;
    }

    this.setTitleView(dialog, title, args.getInt("title_max_lines", 2));
  }

  private void applyMessage(AlertDialog dialog) {
    Bundle arguments = this.getArguments();
    // A message resource id wins over message_text: after setMessageText("Hi") and
    // setMessageId(R.string.x) the dialog shows R.string.x. messageArgs are used only on this
    // path, as format arguments.
    final int id = arguments.getInt("message_id", -1);
    final CharSequence message;
    if (id != -1) {
      final String[] messageArgs = arguments.getStringArray("messageArgs");
      final FragmentActivity activity = this.requireActivity();
      JoinPoint joinPoint = Factory.makeJP(getFormattedStringJoinPoint, this, activity,
              Conversions.intObject(id), (Object[])messageArgs);
      String string = activity.getString(id, (Object[])messageArgs);
      message = string;
      GetStringResourceAspect.getInstance().reportGetString(joinPoint, id, string);
    } else {
      // message_text was stored with putCharSequence, but only its toString() is parsed as HTML
      // below, so spans on a Spanned message are dropped and markup in plain text is interpreted.
      message = (CharSequence)arguments.get("message_text");
    }

      Spanned spanned = message != null ? Html.fromHtml(message.toString()) : null;
    this.setMessageView(dialog, spanned);
  }

  // Static join points used by the woven aspects.
  private static void initJoinPoints() {
    // This Factory is AspectJ's runtime reflect Factory, not the dependency-injection one; each
    // static part is built once and reused by every makeJP call for that signature.
    Factory factory = new Factory("AlertDialogFragment.java", AlertDialogFragment.class);
    setTitleJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTitle", "ru.yandex.blackwolf.util.AlertDialogFragment", "int", "title", "", "void"), 160);
    onStartJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onStart", "ru.yandex.blackwolf.util.AlertDialogFragment", "", "", "", "void"), 206);
    getStringJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "ru.yandex.blackwolf.util.AlertDialogFragment", "int", "resId", "", "java.lang.String"), 238);
    getFormattedStringJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("91", "getString", "androidx.fragment.app.FragmentActivity", "int:[Ljava.lang.Object;", "resId:formatArgs", "", "java.lang.String"), 258);
    setMessageIdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMessage", "ru.yandex.blackwolf.util.AlertDialogFragment", "int", "message", "", "void"), 331);
    setMessageTextJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMessage", "ru.yandex.blackwolf.util.AlertDialogFragment", "java.lang.CharSequence", "message", "", "void"), 339);
  }

  private void applyCustomView(AlertDialog dialog) {
    int viewId = this.getArguments().getInt("view", -1);
    if (viewId != -1) {
      View view = Views.inflaterFor(this.getActivity()).inflate(viewId, null);
      this.attachContent(dialog, view);
    }

  }

  private static String buttonKey(int which) {
    return "textId:" + which;
  }

  /**
   * Protected so subclasses can supply their own dialog; the default uses a themed builder only
   * when theme_id is non-zero.
   */
  protected AlertDialog createDialog(FragmentActivity activity, Bundle savedInstanceState) {
    int key = this.getThemeId();
    return key != 0 ? (new AlertDialog.Builder(activity, key)).create() : (new AlertDialog.Builder(activity)).create();
  }

  public void setThemeId(int themeId) {
    this.getArguments().putInt("theme_id", themeId);
  }

  /**
   * Accepts only null, this fragment or another Fragment, and throws IllegalArgumentException for
   * anything else. A Fragment listener becomes the single target fragment with request code 0, so
   * a later fragment listener replaces it for every button. For example, after
   * setPositiveButton(ok, a) and then setNegativeButton(no, b), both buttons call b.
   */
  public void setButton(int which, int text, DialogInterface.OnClickListener listener) {
    AlertDialogFragment.ButtonInfo info = new AlertDialogFragment.ButtonInfo();
    info.text = text;
    if (listener == null) {
      info.listenerType = AlertDialogFragment.ButtonInfo.ListenerType.NULL;
    } else if (listener == this) {
      info.listenerType = AlertDialogFragment.ButtonInfo.ListenerType.THIS;
    } else {
      if (!(listener instanceof Fragment)) {
        throw new IllegalArgumentException("accepted null or fragment");
      }

      this.setTargetFragment((Fragment)listener, 0);
      info.listenerType = AlertDialogFragment.ButtonInfo.ListenerType.TARGET_FRAGMENT;
    }

    // Keyed by button position, for example textId:-1 for the positive button, so configuring the
    // same position again overwrites the earlier ButtonInfo.
    this.getArguments().putSerializable(buttonKey(which), info);
  }

  /**
   * The message is applied before the custom view, so a newly created message view sits above any
   * inflated layout.
   */
  protected void applyDialogArguments(AlertDialog dialog, Bundle savedInstanceState) {
    this.applyTitle(dialog);
    this.applyMessage(dialog);
    this.applyCustomView(dialog);
    this.addButtons(dialog);
    this.installKeyListener(dialog);
  }

  protected void setMessageView(AlertDialog dialog, Spanned message) {
    if (message != null) {
      this.ensureContentLayout();
      // findViewById searches the whole content layout, so an existing custom_dialog_message view,
      // whether from an earlier message or an attached custom view, gets its text replaced instead
      // of a second message being added.
      TextView messageView = (TextView)Preconditions2.checkNotNull(this.contentLayout).findViewById(R.id.custom_dialog_message);
      if (messageView == null) {
        Bundle arguments = this.getArguments();
        int titleId = arguments.getInt("title_id", -1);
        Context context = this.getContext();
        TextView createdView = DialogViewFactory.createDialogMessage(context, message);
        if (titleId == -1) {
          int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.dialog_message_no_title_padding_top);
          createdView.setPadding(createdView.getPaddingLeft(), paddingTop, createdView.getPaddingRight(), createdView.getPaddingBottom());
        }

        this.attachContent(dialog, createdView);
      } else {
        messageView.setText(message);
      }
    }

  }

  protected void setTitleView(AlertDialog dialog, Spanned title, int maxLines) {
    if (title != null) {
      this.titleView = DialogViewFactory.createDialogTitle(this.getContext(), title, maxLines);
      dialog.setCustomTitle(this.titleView);
    }

  }

  public void setMessageText(CharSequence message) {
    JoinPoint joinPoint = Factory.makeJP(setMessageTextJoinPoint, this, this, message);

    // Stored for later rebuilds and, if the dialog already exists, applied at once; because
    // message_id takes precedence, this has no visible effect while a message id is set.
    this.getArguments().putCharSequence("message_text", message);
    AlertDialog dialog = this.getAlertDialog();
    if (dialog != null) {
      this.applyMessage(dialog);
    }

    AlertDialogFragmentUseAspect.aspectOf().reportShowMessage(joinPoint, message, this);
  }

  public void setOnShowListener(AlertDialogFragment.DialogShowListener listener) {
    this.getArguments().putBoolean("onDialogShowListenerSet", true);
    // The listener must be a Fragment or this cast throws ClassCastException; it shares the single
    // target-fragment slot with fragment button listeners.
    this.setTargetFragment((Fragment)listener, 0);
  }

  public void setMessageArgs(String... messageArgs) {
    this.getArguments().putStringArray("messageArgs", messageArgs);
  }

  /**
   * Unlike setMessageId, this only updates the arguments, so an already created dialog keeps its
   * old title until it is rebuilt.
   */
  public void setTitleId(int titleId) {
    JoinPoint joinPoint = Factory.makeJP(setTitleJoinPoint, this, this, Conversions.intObject(titleId));
    this.getArguments().putInt("title_id", titleId);
    AlertDialogFragmentUseAspect.aspectOf().reportShowResId(joinPoint, titleId, this);
  }

  public AlertDialog getAlertDialog() {
    return (AlertDialog)super.getDialog();
  }

  public void setTitleMaxLines(int maxLines) {
    this.getArguments().putInt("title_max_lines", maxLines);
  }

  public View getContentLayout() {
    return this.contentLayout;
  }

  public void setViewId(int viewId) {
    this.getArguments().putInt("view", viewId);
  }

  public void setMessageId(int messageId) {
    JoinPoint joinPoint = Factory.makeJP(setMessageIdJoinPoint, this, this, Conversions.intObject(messageId));
    // Re-applies the message to an existing dialog; before onCreateDialog, getAlertDialog returns
    // null and the id is only stored.
    this.getArguments().putInt("message_id", messageId);
    AlertDialog dialog = this.getAlertDialog();
    if (dialog != null) {
      this.applyMessage(dialog);
    }

    AlertDialogFragmentUseAspect.aspectOf().reportShowResId(joinPoint, messageId, this);
  }

  @Override
  public Dialog getDialog() {
    return this.getAlertDialog();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog dialog = this.createDialog(this.getActivity(), savedInstanceState);
    this.applyDialogArguments(dialog, savedInstanceState);
    return dialog;
  }

  @Override
  public void onStart() {
    JoinPoint joinPoint = Factory.makeJP(onStartJoinPoint, this, this);
    super.onStart();
    AlertDialog dialog = this.getAlertDialog();
    // onStart runs on every start of the fragment, so the show listener is called again each time
    // the fragment restarts, not only on first display. It is taken from the target fragment,
    // which must implement DialogShowListener.
    if (dialog != null && this.getArguments().getBoolean("onDialogShowListenerSet")) {
      ((AlertDialogFragment.DialogShowListener)this.getTargetFragment()).onShow(this, dialog);
    }

    AlertDialogFragmentUseAspect.aspectOf().reportShow(joinPoint, this);
  }

  static {
    initJoinPoints();
  }

  /**
   * Serializable so it can be stored in the arguments Bundle; text is a string resource id,
   * resolved when the button is added.
   */
  private static class ButtonInfo implements Serializable {
    int text;
    AlertDialogFragment.ButtonInfo.ListenerType listenerType;

    enum ListenerType {
      NULL,
      TARGET_FRAGMENT,
      THIS
    }
  }

  /**
   * Each setter writes straight into the wrapped fragment, so aspect reports from setTitleId,
   * setMessage and setMessageId fire while building, before show; build returns the fragment
   * without showing it.
   */
  public static class Builder {
    private final FragmentManager fragmentManager;
    private final AlertDialogFragment fragment;
    private final String tag;

    public Builder(FragmentActivity activity, String tag) {
      this(activity.getSupportFragmentManager(), tag);
    }

    public Builder(FragmentManager fragmentManager, String tag) {
      this(fragmentManager, tag, new AlertDialogFragment());
    }

    Builder(FragmentManager fragmentManager, String tag, AlertDialogFragment fragment) {
      this.fragmentManager = fragmentManager;
      this.fragment = fragment;
      this.tag = tag;
    }

    public AlertDialogFragment.Builder setThemeId(int themeId) {
      this.fragment.setThemeId(themeId);
      return this;
    }

    public AlertDialogFragment.Builder setPositiveButton(int text, android.content.DialogInterface.OnClickListener listener) {
      this.fragment.setButton(-1, text, listener);
      return this;
    }

    public AlertDialogFragment.Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
      this.fragment.setOnCancelListener(listener);
      return this;
    }

    public AlertDialogFragment.Builder setMessage(CharSequence message) {
      this.fragment.setMessageText(message);
      return this;
    }

    public AlertDialogFragment.Builder setOnShowListener(AlertDialogFragment.DialogShowListener listener) {
      this.fragment.setOnShowListener(listener);
      return this;
    }

    public AlertDialogFragment.Builder setCancelable(boolean cancelable) {
      this.fragment.setCancelable(cancelable);
      return this;
    }

    public AlertDialogFragment.Builder setMessageArgs(String... messageArgs) {
      this.fragment.setMessageArgs(messageArgs);
      return this;
    }

    public AlertDialogFragment show() {
      this.fragment.show(this.fragmentManager, this.tag);
      return this.fragment;
    }

    public AlertDialogFragment.Builder setTitleId(int titleId) {
      this.fragment.setTitleId(titleId);
      return this;
    }

    public AlertDialogFragment.Builder setNegativeButton(int text, android.content.DialogInterface.OnClickListener listener) {
      this.fragment.setButton(-2, text, listener);
      return this;
    }

    public AlertDialogFragment build() {
      return this.fragment;
    }

    public AlertDialogFragment.Builder setTitleMaxLines(int maxLines) {
      this.fragment.setTitleMaxLines(maxLines);
      return this;
    }

    public AlertDialogFragment.Builder setNeutralButton(int text, android.content.DialogInterface.OnClickListener listener) {
      this.fragment.setButton(-3, text, listener);
      return this;
    }

    public AlertDialogFragment.Builder setMessageId(int messageId) {
      this.fragment.setMessageId(messageId);
      return this;
    }

    public AlertDialogFragment.Builder setViewId(int viewId) {
      this.fragment.setViewId(viewId);
      return this;
    }
  }

  public interface DialogShowListener {
    void onShow(AlertDialogFragment fragment, AlertDialog dialog);
  }
}
