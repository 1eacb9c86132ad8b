package e.d.a.a.a;

// Stand-in for the Google mobile ads request; a() of the nested builder builds one.
public class e_2 {
    public static class a {
        public e_2 a() {
            return new e_2();
        }
    }
}
