/*
 * Builds the subject, caption and URL list for sharing a set of remote entries. prepare must run
 * first: it fills the three fields the getters return. It picks localized subject and caption
 * strings by how many entries are directories and how many are files, and appends each entry's
 * display name and public URL. Every string lookup goes through loadString, which also reports the
 * call to GetStringResourceAspect.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.Context;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.remote.SharedItems.RemoteEntry;

public class SharingMessage {
    /**
     * Built once by the static initializer and shared by every loadString call on every instance.
     */
    private static JoinPoint.StaticPart getStringJoinPoint;
    private final Context context;
    /**
     * These three stay null until prepare is called, and each prepare call overwrites all three.
     */
    private String subject;
    private String captionText;
    private String fileNames;

    static {
        initJoinPoints();
    }

    public SharingMessage(Context context) {
        this.context = context;
    }

    /**
     * Returns the string from Context.getString, after the aspect has been handed a join point
     * holding this object, the context and the boxed resource id.
     */
    private String loadString(int resId) {
        // Woven join point: the string lookup is reported to the aspect
        JoinPoint join = Factory.makeJP(getStringJoinPoint, this, context, Conversions.intObject(resId));
        String label = context.getString(resId);
        GetStringResourceAspect.getInstance().reportGetString(join, resId, label);
        return label;
    }

    /**
     * Counts directories and files, then picks a subject and caption pair. Example: two files and
     * no directories give the many-files pair; one directory and one file give the mixed pair. An
     * empty list has zero of both, so it takes the many-files pair.
     */
    private SharingTexts computeSharingTexts(List<RemoteEntry> remoteEntries) {
        int directoriesCount = 0;
        int filesCount = 0;
        for (RemoteEntry remoteEntry : remoteEntries) {
            if (remoteEntry.item.isDirectory()) {
                directoriesCount++;
            } else {
                filesCount++;
            }
        }
        final SharingTexts result;
        if (directoriesCount == 0) {
            if (filesCount == 1) {
                result = new SharingTexts(R.string.sharing_subject_one_file,
                        R.string.sharing_caption_one_file);
            } else {
                result = new SharingTexts(R.string.sharing_subject_many_files,
                        R.string.sharing_caption_many_files);
            }
        } else {
            if (filesCount == 0) {
                if (directoriesCount == 1) {
                    result = new SharingTexts(R.string.sharing_subject_one_directory,
                            R.string.sharing_caption_one_directory);
                } else {
                    result = new SharingTexts(R.string.sharing_subject_many_directories,
                            R.string.sharing_caption_many_directories);
                }
            } else {
                result = new SharingTexts(R.string.sharing_subject_files_and_directories,
                        R.string.sharing_caption_files_and_directories);
            }
        }
        return result;
    }

    private static void initJoinPoints() {
        // Registers the getString call signature with the aspect runtime, using fixed descriptors,
        // so loadString can build join points from it.
        Factory factory = new Factory("ShareResultMessage.java", SharingMessage.class);
        getStringJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 94);
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Example: entries A with URL u1 and B with URL u2 give the caption "<caption>\nA\nu1\nB\nu2"
     * and the file names "u1\nu2". An empty list gives empty file names and a caption of just the
     * chosen caption string and a newline.
     */
    public void prepare(List<RemoteEntry> remoteEntries) {
        StringBuilder captionBuilder = new StringBuilder(100);
        StringBuilder fileNamesBuilder = new StringBuilder(100);
        for (int i = 0; i < remoteEntries.size(); i++) {
            RemoteEntry remoteEntry = remoteEntries.get(i);
            captionBuilder.append(remoteEntry.item.getDisplayName());
            captionBuilder.append("\n");
            captionBuilder.append(remoteEntry.publicUrl);
            fileNamesBuilder.append(remoteEntry.publicUrl);
            // Separators go only between entries, so neither builder ends with a newline.
            if (i != remoteEntries.size() - 1) {
                captionBuilder.append("\n");
                fileNamesBuilder.append("\n");
            }
        }
        SharingTexts texts = computeSharingTexts(remoteEntries);
        subject = loadString(texts.subjectRes);
        captionText = loadString(texts.captionRes) + "\n" + captionBuilder;
        fileNames = fileNamesBuilder.toString();
    }

    public String getCaption() {
        return captionText;
    }

    public String getFileNames() {
        return fileNames;
    }

    private static class SharingTexts {
        final int subjectRes;
        final int captionRes;

        SharingTexts(int subjectRes, int captionRes) {
            this.subjectRes = subjectRes;
            this.captionRes = captionRes;
        }
    }
}
