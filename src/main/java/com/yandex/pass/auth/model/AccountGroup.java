/*
 * Holds a titled group of account entries and makes both the group and each entry Parcelable; each
 * entry is a name plus a list of string labels. A Parcel is read back by position, so writing and
 * reading must keep the same field order: title, subtitle, avatarUrl, then the typed entry list.
 * Reordering either side alone would shift every later field. Entries are read through
 * AccountEntry.CREATOR, the creator that pairs with writeTypedList.
 */
package com.yandex.pass.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AccountGroup implements Parcelable {

  public final static Parcelable.Creator<AccountGroup> CREATOR = new AccountGroupCreator();
  public final String avatarUrl;
  public final List<AccountEntry> entries;
  /**
   * Unlike the other fields, title and subtitle are not final, so they can be reassigned after
   * construction.
   */
  public String title;
  public String subtitle;

  /**
   * Reads the fields in exactly the order writeToParcel writes them.
   */
  public AccountGroup(Parcel source) {
    title = source.readString();
    subtitle = source.readString();
    avatarUrl = source.readString();
    entries = source.createTypedArrayList(AccountEntry.CREATOR);
  }

  public AccountGroup(String avatarUrl, String title, String subtitle, List<AccountEntry> entries) {
    this.avatarUrl = avatarUrl;
    this.title = title;
    this.subtitle = subtitle;
    this.entries = entries;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public List<AccountEntry> getEntries() {
    return entries;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(subtitle);
    dest.writeString(avatarUrl);
    dest.writeTypedList(entries);
  }

  public String getTitle() {
    return title;
  }

  /**
   * Each entry writes its name and then its label list; createStringArrayList and writeStringList
   * form the matching read/write pair.
   */
  static public class AccountEntry implements Parcelable {

    public static final Creator<AccountEntry> CREATOR = new AccountEntryCreator();
    public final String name;
    public final List<String> labels;

    public AccountEntry(Parcel source) {
      name = source.readString();
      labels = source.createStringArrayList();
    }

    public AccountEntry(String name, List<String> labels) {
      this.name = name;
      this.labels = labels;
    }

    public List<String> getLabels() {
      return labels;
    }

    public String getName() {
      return name;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(name);
      dest.writeStringList(labels);
    }
  }
}
