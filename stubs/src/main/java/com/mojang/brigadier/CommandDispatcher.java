// Stand-in for Brigadier's CommandDispatcher: runs a line through a registered literal and its word argument, and suggests that argument.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> commands = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.literal, command);
    }

    public int execute(String input, S source) {
        String[] words = input.trim().split(" +");
        LiteralArgumentBuilder<S> command = find(words[0], source);
        // This stub accepts only a literal followed by exactly one word and throws
        // IllegalArgumentException. Brigadier walks the whole tree and throws
        // CommandSyntaxException.
        if (command == null || words.length != 2) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        RequiredArgumentBuilder<S, ?> argument = command.argument;
        return argument.command.applyAsInt(new CommandContext<>(source, Map.of(argument.name, argument.type.parse(words[1]))));
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        SuggestionsBuilder builder = new SuggestionsBuilder();
        int space = input.indexOf(' ');
        LiteralArgumentBuilder<S> command = space < 0 ? null : find(input.substring(0, space), source);
        if (command == null || command.argument.suggestions == null) {
            return builder.buildFuture();
        }
        return command.argument.suggestions.apply(new CommandContext<>(source, Map.of()), builder);
    }

    private LiteralArgumentBuilder<S> find(String name, S source) {
        LiteralArgumentBuilder<S> command = commands.get(name);
        return command != null && command.requirement.test(source) && command.argument != null ? command : null;
    }
}
