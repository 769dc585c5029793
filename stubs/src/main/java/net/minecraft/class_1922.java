package net.minecraft;

/** Stand-in for Minecraft's BlockView (intermediary class_1922): a parameter type only. */
public interface class_1922 {}
