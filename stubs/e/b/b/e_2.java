package e.b.b;

// Stand-in for the HTTP request library's request priority.
public enum e_2 {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
