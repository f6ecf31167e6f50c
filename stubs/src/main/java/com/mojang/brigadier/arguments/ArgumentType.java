// Stand-in for Brigadier's ArgumentType: reads an argument from its word.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T parse(String word);
}
