/*
 * Id and revision pair with the text form "id:revision"; parse always yields a PhotosliceTag
 * through TagFactory.
 */
package ru.yandex.blackwolf.remote;

import org.immutables.value.Value;

@Value.Immutable(builder = false)
public interface RemoteState {

    @Value.Parameter
    String getId();

    @Value.Parameter
    String getRevision();

    final class TagFormat {

        public static String format(RemoteState tag) {
            return String.format("%s:%s", tag.getId(), tag.getRevision());
        }

        public static RemoteState parse(String tag) {
            // Splitting "a:b:c" keeps only a and b. Text with no colon leaves a single part, and
            // parts[1] then throws ArrayIndexOutOfBoundsException.
            String[] parts = tag.split(":");
            return TagFactory.create(parts[0], parts[1]);
        }
    }

    final class TagFactory {
        public static RemoteState create(String id, String revision) {
            return PhotosliceTag.of(id, revision);
        }
    }

}
