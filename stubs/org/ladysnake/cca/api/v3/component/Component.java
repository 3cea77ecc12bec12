package org.ladysnake.cca.api.v3.component;

import net.minecraft.class_11368;
import net.minecraft.class_11372;

/** Replacement for the Cardinal Components API's Component: data attached to a game object, saved and loaded with it. */
public interface Component {
    void readData(class_11368 data);

    void writeData(class_11372 data);
}
