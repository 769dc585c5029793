package net.minecraft;

/** Stand-in for Minecraft's World (intermediary class_1937); a plain one is a client's world. */
public class class_1937 implements class_1922 {}
