package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft's TagKey (class_6862): a tag id and the ids of the entries the game lists in it. */
public record class_6862<T>(class_2960 id, Set<class_2960> members) {
    public boolean contains(class_5321<T> key) {
        return members.contains(key.id());
    }
}
