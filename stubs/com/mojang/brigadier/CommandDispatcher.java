// Host stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final Map<String, LiteralArgumentBuilder<S>> literals = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> literal) {
        literals.put(literal.literal, literal);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Matches the whole input as one literal with no argument parsing, unlike Brigadier.
        LiteralArgumentBuilder<S> literal = literals.get(input);
        if (literal == null || literal.command == null || !literal.requirement.test(source)) {
            throw new CommandSyntaxException("Unknown command: " + input);
        }
        return literal.command.run(new CommandContext<>(source));
    }
}
