// Stand-in for Brigadier's RequiredArgumentBuilder: a named argument, its suggestions and the command it runs.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;
import java.util.function.ToIntFunction;

public class RequiredArgumentBuilder<S, T> {
    public final String name;
    public final ArgumentType<T> type;
    public BiFunction<CommandContext<S>, SuggestionsBuilder, CompletableFuture<Suggestions>> suggestions;
    /**
     * This stub takes a plain ToIntFunction. Brigadier takes a Command, which may throw
     * CommandSyntaxException.
     */
    public ToIntFunction<CommandContext<S>> command;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public RequiredArgumentBuilder<S, T> suggests(BiFunction<CommandContext<S>, SuggestionsBuilder, CompletableFuture<Suggestions>> provider) {
        this.suggestions = provider;
        return this;
    }

    public RequiredArgumentBuilder<S, T> executes(ToIntFunction<CommandContext<S>> command) {
        this.command = command;
        return this;
    }
}
