// Stand-in for Brigadier's LiteralArgumentBuilder: a command's name, who may use it, and its argument.
package com.mojang.brigadier.builder;

import java.util.function.Predicate;

public class LiteralArgumentBuilder<S> {
    public final String literal;
    public Predicate<S> requirement = source -> true;
    public RequiredArgumentBuilder<S, ?> argument;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public LiteralArgumentBuilder<S> then(RequiredArgumentBuilder<S, ?> argument) {
        this.argument = argument;
        return this;
    }
}
