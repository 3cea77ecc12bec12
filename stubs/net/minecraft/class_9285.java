package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's AttributeModifiersComponent (class_9285): a list of attribute, modifier and slot entries. */
public record class_9285(List<class_9287> comp_2393) {
    public static final class_9285 field_49326 = new class_9285(List.of());

    public record class_9287(class_6880<class_1320> comp_2395, class_1322 comp_2396, class_9274 comp_2397) {
    }
}
