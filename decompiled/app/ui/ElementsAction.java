package app.ui;

import kotlinbase.Logger;
import kotlinx.serialization.descriptors.SerialDescriptor;
import serialkinds.DescriptorKinds;

// ElementsAction.invoke's default branch (kotlinx.serialization's EnumDescriptor elements):
                int count2 = this.value;
                // names must hold at least value entries or the loop throws. Value 0 returns an
                // empty array. Each name is prefixed with first and a dot.
                SerialDescriptor[] descriptors = new SerialDescriptor[count2];
                /**
                 * For example, first "Color", names {"RED", "GREEN"} and value 2 give descriptors
                 * named "Color.RED" and "Color.GREEN", each with no child descriptors.
                 */
                for (int i = 0; i < count2; i++) {
                    descriptors[i] = Logger.buildSerialDescriptor(((String) this.first) + "." + ((serialgen.ClassInfo) this.second).names[i], DescriptorKinds.elementKind, new SerialDescriptor[0]);
                }
                return descriptors;
